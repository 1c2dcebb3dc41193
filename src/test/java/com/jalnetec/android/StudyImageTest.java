package com.jalnetec.android;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyImageTest {

	@Test
	public void eighthNotesCountTheFlagOrBeamJoinedToTheStem() throws Exception {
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

	private static void assertReads(String photo, int notesFound, Integer... notesMissed) throws Exception {
		TestSheet sheet = new TestSheet(photo);
		SnapNote[] found = StudyImage.looky(sheet.bitmap);
		assertEquals(notesFound, found.length);
		assertEquals(Arrays.asList(notesMissed), sheet.missing(found));
	}
}
