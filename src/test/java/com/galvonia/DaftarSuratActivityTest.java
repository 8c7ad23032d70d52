/*
 * Checks the surah list screen under Robolectric: which rows it shows and the intent a tap starts.
 * tapRow is shared with IsiActivityTest, which opens the reading screen with the very intent a row
 * tap produces.
 */
package com.galvonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaftarSuratActivityTest {

	/**
	 * Reads the text of a row's TextView by id; the cast throws ClassCastException if the id names
	 * another kind of view.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsSurahOneThen78To114() {
		ListView lv = Robolectric.buildActivity(DaftarSuratActivity.class).setup().get().findViewById(R.id.daftarSuratLV1);
		// 38 rows are surah 1 followed by surahs 78 to 114, which is 37 more. So position 1 shows
		// 78 and position 37 shows 114.
		assertEquals(38, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("1.", text(first, R.id.daftarsuratno));
		assertEquals("Al-Fatihah", text(first, R.id.daftarsuratheader));
		assertEquals("Jumlah ayat - 7 (Makkiyah)", text(first, R.id.daftarsuratdetail));
		assertEquals("78.", text(lv.getAdapter().getView(1, null, lv), R.id.daftarsuratno));
		assertEquals("114.", text(lv.getAdapter().getView(37, null, lv), R.id.daftarsuratno));
	}

	/** Opens the list as the launcher does, taps a row and returns the intent that it starts. */
	static Intent tapRow(int position) {
		DaftarSuratActivity list = Robolectric.buildActivity(DaftarSuratActivity.class).setup().get();
		shadowOf((ListView) list.findViewById(R.id.daftarSuratLV1)).performItemClick(position);
		// Robolectric records started activities instead of launching them. This returns the one
		// the click started, or null, in which case the callers' asserts throw
		// NullPointerException.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void tappingARowOpensItsSurah() {
		Intent intent = tapRow(0);
		assertEquals(IsiActivity.class.getName(), intent.getComponent().getClassName());
		// The default 0 is no surah number, so a missing extra fails the assert.
		assertEquals(1, intent.getIntExtra("no", 0));
		assertEquals(78, tapRow(1).getIntExtra("no", 0));
	}
}
