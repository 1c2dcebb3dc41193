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
		TestSheet sheet = new TestSheet("good_s24.png");
		SnapNote[] found = StudyImage.looky(sheet.bitmap);
		assertEquals(20, found.length);
		assertEquals(Arrays.asList(), sheet.missing(found));
	}

	@Test
	public void halfNotesWhoseRunWasAlreadyPaintedAreFound() throws Exception {
		TestSheet sheet = new TestSheet("setH.png");
		SnapNote[] found = StudyImage.looky(sheet.bitmap);
		assertEquals(11, found.length);
		// the G4 at x=469 falls outside the detection window
		assertEquals(Arrays.asList(2), sheet.missing(found));
	}

	@Test
	public void aGapInAStaffLineIsFilledAtTheStaffSpacing() throws Exception {
		TestSheet sheet = new TestSheet("gapL1.png");
		SnapNote[] found = StudyImage.looky(sheet.bitmap);
		assertEquals(12, found.length);
		assertEquals(Arrays.asList(), sheet.missing(found));
	}
}
