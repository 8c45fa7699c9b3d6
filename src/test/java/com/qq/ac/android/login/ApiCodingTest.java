package com.qq.ac.android.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.network.RequestClientManager;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.utils.ComicDownloadUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The codings the app's jobs rest on: API bodies (API host vs. other hosts) and the chapter info files. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiCodingTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Through the app's own client: an API answer arrives encoded and is decoded to its JSON, while a
     * picture the answer names (another host) arrives as the very bytes of the file, as the chapter
     * downloads read it.
     */
    @Test
    public void apiBodiesAreDecodedAndPicturesPassUntouched() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("comic_id", "501");
        String url = RequestHelper.buildUrlWithParams("Comic/briefComicInfo", params);
        try (Response raw = new okhttp3.OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertNotEquals('{', raw.body().string().charAt(0)); // the server's body is no plain JSON
        }
        JSONObject answer = new JSONObject(RequestHelper.getString(url));
        assertEquals(2, answer.getInt("error_code"));
        String cover = answer.getJSONObject("data").getJSONObject("comic").getString("cover_url");
        try (Response picture = RequestClientManager.Companion.getInstance().getOkClient()
                .newCall(new Request.Builder().url(cover).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/img/cover.png").toPath()), picture.body().bytes());
        }
    }

    /** A chapter info file holds no plain text and reads back as written, other scripts included. */
    @Test
    public void chapterInfoFileReadsBackAsWritten() throws Exception {
        String text = "{\"chapter_id\":\"5011\",\"title\":\"第1话 Sky\"}";
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chapter.info");
        ComicDownloadUtil.writeEncryptedFile(f, text);
        assertNotEquals(text, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        assertEquals(text, ComicDownloadUtil.readDecryptedFile(f));
    }
}
