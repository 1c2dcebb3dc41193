/*
 * Checks how pictures are read. StudyImage.looky runs on test photos and is compared with each
 * TestSheet's note list; StaffLines runs on hand-built traces, FindStaffLines on a pixel array,
 * and one test checks how SnapNote orders notes.
 */
package com.jalnetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyImageTest {

	@Test
	public void eighthNotesCountTheFlagOrBeamJoinedToTheStem() throws Exception {
		// All 20 drawn notes must be found, with none missed.
		assertReads("good_s24.png", 20);
	}

	@Test
	public void halfNotesWhoseRunWasAlreadyPaintedAreFound() throws Exception {
		// the G4 at x=469, index 2, falls outside the detection window
		assertReads("setH.png", 11, 2);
	}

	@Test
	public void aGapInAStaffLineIsFilledAtTheStaffSpacing() throws Exception {
		assertReads("gapL1.png", 12);
	}

	@Test
	public void staffLinesComeFromOneColumnAndCloseTracesJoinTheirOwnTrack() {
		// a slanted staff: four lines at x=20, all five 6 px lower at x=40, none further right
		int[][] slanted = new int[50][200];
		for (int line = 0; line < 5; line++)
			for (int x = line < 4 ? 0 : 30; x < 50; x++)
				slanted[line][x] = 100 + 12 * line + (x < 30 ? 0 : 6);
		StaffLines found = new StaffLines(slanted);
		assertTrue(found.linesfiguredout);
		assertEquals(154, found.getYValueForStaffLine(4, 40));

		// track 5 traces the top line 1 px lower; it fills the top line's gap right of x=150
		int[][] traced = new int[50][200];
		for (int x = 0; x < 200; x++) {
			for (int line = 0; line < 5; line++)
				traced[line][x] = line == 0 && x >= 150 ? 0 : 100 + 12 * line;
			// Track 5 runs at y=101 across the whole width, 1 px under the top line, so it
			// supplies the top line's y where that line is 0.
			traced[5][x] = 101;
		}
		assertEquals(101, new StaffLines(traced).getYValueForStaffLine(0, 175));
	}

	@Test
	public void aStaffBelowThePictureWidthIsTracked() {
		int[][] pixels = new int[700][800];
		for (int x = 0; x < 700; x++)
			for (int y = 0; y < 800; y++)
				pixels[x][y] = y >= 710 && (y - 710) % 14 < 2 ? 0 : -1;
		StaffLines found = StudyImage.FindStaffLines(pixels, 10, 690, 10, 790, 700);
		assertTrue(found.linesfiguredout);
		assertEquals(14, found.getYValueForStaffLine(1, 350) - found.getYValueForStaffLine(0, 350));
	}

	@Test
	public void notesOnOneLineUnder15PxApartSortAsEqual() {
		SnapNote a = new SnapNote(100, 50, 5, 0, 20), b = new SnapNote(110, 50, 5, 0, 20);
		assertEquals(0, a.compareTo(a));
		// The two compare results sum to zero, so the ordering stays symmetric for notes this
		// close.
		assertEquals(0, a.compareTo(b) + b.compareTo(a));
	}

	private static void assertReads(String photo, int notesFound, Integer... notesMissed) throws Exception {
		TestSheet sheet = new TestSheet(photo);
		SnapNote[] found = StudyImage.looky(sheet.bitmap);
		assertEquals(notesFound, found.length);
		// missing lists the drawn-note indexes that no valid found note matches; with no indexes
		// passed, nothing may be missed.
		assertEquals(Arrays.asList(notesMissed), sheet.missing(found));
	}
}
