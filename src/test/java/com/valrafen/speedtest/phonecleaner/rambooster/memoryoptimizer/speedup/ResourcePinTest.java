/*
 * Compares each id or layout number from the two module R classes with the number in the app's
 * generated R. It then asks the app's resource table which entry name that number resolves to. A
 * renumbered or renamed resource therefore fails here, with the resource's name as the message.
 * The checks run in sequence and stop at the first mismatch.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import testing.DeviceRunner;

/** The hand-written module R classes and the generated R must name the same resources. */
@RunWith(DeviceRunner.class)
public class ResourcePinTest {

    /**
     * Fails with the given name as message when the two numbers differ or when the number resolves
     * to another entry name; getResourceEntryName throws Resources.NotFoundException if the number
     * is not in the table at all.
     */
    private static void pinned(Resources res, int fromModule, int generated, String name) {
        assertEquals(name, fromModule, generated);
        assertEquals(name, res.getResourceEntryName(fromModule));
    }

    @Test
    public void moduleNumbersMatchTheResourceTable() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Both modules are checked against the same generated R, so a resource name both define
        // must map to one shared number.
        pinned(res, com.calronix.module_play.R.id.rlv_list, R.id.rlv_list, "rlv_list");
        pinned(res, com.calronix.module_play.R.id.tv_size, R.id.tv_size, "tv_size");
        pinned(res, com.calronix.module_play.R.id.tv_title, R.id.tv_title, "tv_title");
        pinned(res, com.calronix.module_play.R.id.video_player, R.id.video_player, "video_player");
        pinned(res, com.calronix.module_play.R.layout.activity_magnet_detail, R.layout.activity_magnet_detail, "activity_magnet_detail");
        pinned(res, com.calronix.module_play.R.layout.activity_magnet_play, R.layout.activity_magnet_play, "activity_magnet_play");
        pinned(res, com.calronix.module_play.R.layout.activity_movie_paly, R.layout.activity_movie_paly, "activity_movie_paly");
        pinned(res, com.calronix.module_play.R.layout.item_magnet_detail_file_list, R.layout.item_magnet_detail_file_list, "item_magnet_detail_file_list");
        pinned(res, com.calronix.module_search.R.drawable.search, R.drawable.search, "search");
        pinned(res, com.calronix.module_search.R.drawable.search_btn_bg, R.drawable.search_btn_bg, "search_btn_bg");
        pinned(res, com.calronix.module_search.R.drawable.search_edit_bg, R.drawable.search_edit_bg, "search_edit_bg");
        pinned(res, com.calronix.module_search.R.id.btn_search, R.id.btn_search, "btn_search");
        pinned(res, com.calronix.module_search.R.id.layout_root, R.id.layout_root, "layout_root");
        pinned(res, com.calronix.module_search.R.id.layout_search, R.id.layout_search, "layout_search");
        pinned(res, com.calronix.module_search.R.id.et_search, R.id.et_search, "et_search");
        pinned(res, com.calronix.module_search.R.id.refresh_progress_bar, R.id.refresh_progress_bar, "refresh_progress_bar");
        // rlv_list is also pinned for the play module above, so both module values must equal the
        // single app id.
        pinned(res, com.calronix.module_search.R.id.rlv_list, R.id.rlv_list, "rlv_list");
        pinned(res, com.calronix.module_search.R.id.tv_text_name, R.id.tv_text_name, "tv_text_name");
        pinned(res, com.calronix.module_search.R.id.tv_text_url, R.id.tv_text_url, "tv_text_url");
        pinned(res, com.calronix.module_search.R.id.web_view, R.id.web_view, "web_view");
        pinned(res, com.calronix.module_search.R.layout.activity_search, R.layout.activity_search, "activity_search");
        pinned(res, com.calronix.module_search.R.layout.item_search_movie, R.layout.item_search_movie, "item_search_movie");
    }
}
