package com.brirefen.mengpai.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirefen.mengpai.bean.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownFontDaoTest {

	@Test
	public void fontDownRowsFollowTheDownloadByUrl() {
		DownFontDao dao = new DownFontDao(RuntimeEnvironment.getApplication());
		String url = "http://api.photo-service.example/DejaVuSansMono-Bold.ttf";
		Font font = new Font("1", "http://api.photo-service.example/f1.png", url);
		font.setState(2);
		font.setTotalLength(1000);
		// Rows are keyed by URL. The insert stores the file's path, and the downloaded length
		// starts at 0.
		dao.insertData(font, new File("/sdcard/mengpai/fonts/DejaVuSansMono-Bold.ttf"));

		Font stored = dao.queryData(url);
		assertEquals("/sdcard/mengpai/fonts/DejaVuSansMono-Bold.ttf", stored.getDownPath());
		assertEquals(0, stored.getDownLength());

		stored.setDownLength(400);
		stored.setState(3);
		// The update writes the length and state, affects one row and leaves the total length of
		// 1000 as it was.
		assertEquals(1, dao.updateData(stored));
		Font paused = dao.queryData(url);
		assertEquals(400, paused.getDownLength());
		assertEquals(3, paused.getState());
		assertEquals(1000, paused.getTotalLength());

		// The delete affects one row, after which the URL finds nothing.
		assertEquals(1, dao.deleteData(url));
		assertNull(dao.queryData(url));
	}
}
