/*
 * Drives the reading screen under Robolectric through touch, key and click input, and checks its
 * text, visibility, text size and sound players. Each test opens the screen with the intent from a
 * list tap. It then feeds synthetic MotionEvents through dispatchTouchEvent, so the activity's own
 * gesture handling runs. Sounds are followed through ShadowMediaPlayer: the @Before hooks give
 * every source a duration and record each player in creation order, which the sound tests index
 * into. The menu is reached through the application's latest popup window, whose content view
 * holds the entries.
 */
package com.galvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class IsiActivityTest {
	/** Every player that the activity creates, in order. */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void giveSoundsADuration() {
		// Every sound lasts 300 ms, so the six ayats of Semua Ayat, 1800 ms in all, finish within
		// the ten seconds idled in that test.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The reading screen as the list starts it when the row is tapped. */
	private static ActivityController<IsiActivity> open(int row) {
		// Row 1 opens surah 78 and row 37 opens surah 114, with exactly the extras the list sends.
		return Robolectric.buildActivity(IsiActivity.class, DaftarSuratActivityTest.tapRow(row)).setup();
	}

	private static String text(IsiActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void touch(IsiActivity activity, long down, long at, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// The event goes back to the MotionEvent pool only after the activity has handled it.
		event.recycle();
	}

	/** A fling over 350 px, dx and dy giving its direction. */
	private static void swipe(IsiActivity activity, int dx, int dy) {
		// Trace for dx = -1: down at (400, 400), four moves 70 px apart every 10 ms, and up at x =
		// 50 after 50 ms. That is 350 px at 7000 px/s, which the filter reports as left.
		long t = SystemClock.uptimeMillis();
		touch(activity, t, t, MotionEvent.ACTION_DOWN, 400, 400);
		for (int i = 1; i <= 4; i++)
			touch(activity, t, t + 10 * i, MotionEvent.ACTION_MOVE, 400 + dx * 70 * i, 400 + dy * 70 * i);
		touch(activity, t, t + 50, MotionEvent.ACTION_UP, 400 + dx * 350, 400 + dy * 350);
		// Runs whatever the swipe posted to the main looper before the caller's asserts read the
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void doubleTap(IsiActivity activity) {
		long t = SystemClock.uptimeMillis();
		// Two 20 ms taps on the same spot, with the second down 120 ms after the first, inside
		// GestureDetector's double-tap window.
		touch(activity, t, t, MotionEvent.ACTION_DOWN, 200, 300);
		touch(activity, t, t + 20, MotionEvent.ACTION_UP, 200, 300);
		touch(activity, t + 120, t + 120, MotionEvent.ACTION_DOWN, 200, 300);
		touch(activity, t + 120, t + 140, MotionEvent.ACTION_UP, 200, 300);
	}

	/** Two fingers side by side whose distance goes through the given spans. */
	private static void pinch(IsiActivity activity, int... spans) {
		long t = SystemClock.uptimeMillis();
		// Pointer 0 keeps the default id 0 and pointer 1 gets id 1, as GestureDetector's scale
		// handling tracks fingers by id.
		PointerProperties[] props = { new PointerProperties(), new PointerProperties() };
		props[1].id = 1;
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		coords[0].x = 100;
		coords[0].y = coords[1].y = 400;
		touch(activity, t, t, MotionEvent.ACTION_DOWN, 100, 400);
		for (int i = 0; i < spans.length; i++) {
			// The first finger stays at x = 100, so each span is exactly the distance between the
			// fingers.
			coords[1].x = 100 + spans[i];
			// The first step puts the second finger down, with its index 1 shifted into the action
			// bits; later steps only move it.
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			// Two pointers, no meta or button state, precision 1 on both axes, and zero device,
			// edge flags, source and flags.
			MotionEvent event = MotionEvent.obtain(t, t + 10 * (i + 1), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private static LinearLayout openMenu(IsiActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The menu key must show a QuickAction; its content view is that popup's column of
		// entries.
		return (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void tapEntry(IsiActivity activity, String title) {
		LinearLayout menu = openMenu(activity);
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(title))
				menu.getChildAt(i).performClick();
		// Each entry's action must also close the menu.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void showsTheFirstAyatOfTheTappedSurah() {
		IsiActivity activity = open(1).get();
		// Row 1 is surah 78, which has 40 ayats, opened on ayat 1 with the translation showing and
		// the transliteration hidden.
		assertEquals("78", text(activity, R.id.nosurat));
		assertEquals("An-Naba", text(activity, R.id.namasurat));
		assertEquals("1/40", text(activity, R.id.noayat));
		ImageView arab = activity.findViewById(R.id.ayatArab);
		assertEquals(R.drawable.s078a001, shadowOf(arab.getDrawable()).getCreatedFromResId());
		assertEquals("Tentang apakah mereka saling bertanya-tanya", text(activity, R.id.ayatIsiIndonesia));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ayatIsiIndonesia).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ayatIsiTransliterasi).getVisibility());
	}

	@Test
	public void swipesStepThroughTheAyatsAndStopAtBothEnds() {
		IsiActivity activity = open(37).get();
		// A right swipe on the first ayat keeps it at 1/6, and a left swipe moves forward to 2/6.
		swipe(activity, 1, 0);
		assertEquals("1/6", text(activity, R.id.noayat));
		swipe(activity, -1, 0);
		assertEquals("2/6", text(activity, R.id.noayat));
		assertEquals(activity.getString(R.string.is114a002), text(activity, R.id.ayatIsiIndonesia));
		swipe(activity, 1, 0);
		assertEquals("1/6", text(activity, R.id.noayat));
		// Six left swipes from ayat 1 would reach 7, but the count stops at 6/6.
		for (int i = 0; i < 6; i++)
			swipe(activity, -1, 0);
		assertEquals("6/6", text(activity, R.id.noayat));
		assertEquals(activity.getString(R.string.ts114a006), text(activity, R.id.ayatIsiTransliterasi));
	}

	@Test
	public void swipeUpShowsTheTransliterationAndDownTheTranslation() {
		IsiActivity activity = open(1).get();
		// dy = -1 is an up fling, code 1; dy = 1 is down, code 2.
		swipe(activity, 0, -1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ayatIsiTransliterasi).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ayatIsiIndonesia).getVisibility());
		swipe(activity, 0, 1);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ayatIsiTransliterasi).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ayatIsiIndonesia).getVisibility());
	}

	@Test
	public void doubleTapPlaysTheCurrentAyat() {
		IsiActivity activity = open(1).get();
		// Moves to ayat 2, so the double tap must play snd078a002 and create exactly one player.
		swipe(activity, -1, 0);
		doubleTap(activity);
		assertEquals(1, players.size());
		assertEquals(R.raw.snd078a002, players.get(0).getSourceResId());
		assertEquals(State.STARTED, players.get(0).getState());
	}

	@Test
	public void leavingTheScreenStopsTheSoundAndDestroyReleasesIt() {
		ActivityController<IsiActivity> controller = open(1);
		doubleTap(controller.get());
		// Stopping the activity stops the sound, and destroying it releases the player, which
		// ShadowMediaPlayer shows as END.
		controller.pause().stop();
		assertEquals(State.STOPPED, players.get(0).getState());
		controller.destroy();
		assertEquals(State.END, players.get(0).getState());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void pinchScalesBothTextsWithinTheClamp() {
		IsiActivity activity = open(1).get();
		TextView translation = activity.findViewById(R.id.ayatIsiIndonesia);
		TextView transliteration = activity.findViewById(R.id.ayatIsiTransliterasi);
		float start = translation.getTextSize();
		// Spans 500, 600 and 3000 would scale by 6, but the size stops at 1.5 times the starting
		// size. A new pinch spanning 3000, 3100 and 400 shrinks it, and the size stops at 0.3
		// times the start.
		pinch(activity, 500, 600, 3000);
		assertEquals(start * 1.5f, translation.getTextSize(), 0.01f);
		assertEquals(start * 1.5f, transliteration.getTextSize(), 0.01f);
		pinch(activity, 3000, 3100, 400);
		assertEquals(start * 0.3f, transliteration.getTextSize(), 0.01f);
	}

	@Test
	public void menuKeyOpensTheFiveEntriesAndTransliterasiTogglesTheText() {
		IsiActivity activity = open(1).get();
		LinearLayout menu = openMenu(activity);
		String[] titles = { "Daftar Surat", "Satu Ayat", "Semua Ayat", "Stop", "Transliterasi" };
		assertEquals(titles.length, menu.getChildCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((TextView) menu.getChildAt(i)).getText().toString());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		tapEntry(activity, "Transliterasi");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ayatIsiTransliterasi).getVisibility());
		// Once the transliteration shows, the fifth entry offers to switch back and reads
		// Terjemah.
		assertEquals("Terjemah", ((TextView) openMenu(activity).getChildAt(4)).getText().toString());
	}

	@Test
	public void satuAyatPlaysAndStopStops() {
		IsiActivity activity = open(1).get();
		// Satu Ayat plays the ayat on screen, here ayat 1 of surah 78.
		tapEntry(activity, "Satu Ayat");
		assertEquals(R.raw.snd078a001, players.get(0).getSourceResId());
		assertEquals(State.STARTED, players.get(0).getState());
		tapEntry(activity, "Stop");
		assertEquals(State.STOPPED, players.get(0).getState());
	}

	@Test
	public void semuaAyatPlaysFromTheFirstToTheLastAyat() {
		IsiActivity activity = open(37).get();
		swipe(activity, -1, 0);
		// Started from ayat 2, Semua Ayat jumps back to 1/6 before playing.
		tapEntry(activity, "Semua Ayat");
		assertEquals("1/6", text(activity, R.id.noayat));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("6/6", text(activity, R.id.noayat));
		assertEquals(6, players.size());
		for (int i = 0; i < 6; i++)
			assertEquals(activity.getResources().getIdentifier("snd114a00" + (i + 1), "raw", activity.getPackageName()),
					players.get(i).getSourceResId());
		assertEquals(State.PLAYBACK_COMPLETED, players.get(5).getState());
	}

	@Test
	public void daftarSuratGoesBackToTheList() {
		IsiActivity activity = open(1).get();
		tapEntry(activity, "Daftar Surat");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuButtonAtDegreeZeroGoesBackToTheList() {
		IsiActivity activity = open(1).get();
		((ViewGroup) activity.findViewById(R.id.isiLL2)).getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
	}
}
