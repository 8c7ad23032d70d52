package com.galvonia;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
			View row = lv.getAdapter().getView(i, null, lv);
			System.out.println(((TextView) row.findViewById(R.id.daftarsuratno)).getText() + " "
					+ ((TextView) row.findViewById(R.id.daftarsuratheader)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.daftarsuratdetail)).getText());
		}
	}
}
