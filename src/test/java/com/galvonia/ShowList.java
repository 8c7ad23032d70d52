/*
 * Walks the adapter from position 0 to getCount() - 1 and prints each row's number, header and
 * detail joined as in "1. Al-Fatihah - Jumlah ayat - 7 (Makkiyah)".
 */
package com.galvonia;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, under Robolectric, and prints the rows that the surah list
 * shows. It asserts nothing and is left out of the test run: mvn -B -q test -Dtest=ShowList
 */
@RunWith(RobolectricTestRunner.class)
public class ShowList {
	@Test
	public void show() {
		ListView lv = Robolectric.buildActivity(DaftarSuratActivity.class).setup().get().findViewById(R.id.daftarSuratLV1);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convertView makes every row a freshly inflated view, so no recycled row
			// carries text over.
			View row = lv.getAdapter().getView(i, null, lv);
			System.out.println(DaftarSuratActivityTest.text(row, R.id.daftarsuratno) + " "
					+ DaftarSuratActivityTest.text(row, R.id.daftarsuratheader) + " - "
					+ DaftarSuratActivityTest.text(row, R.id.daftarsuratdetail));
		}
	}
}
