/*
 * Binds each torrent file entry to an item_magnet_detail_file_list row, showing its name and its
 * size as formatted by FileUtil.convertFileSize; MagnetDetailActivity supplies the filtered list
 * and handles taps.
 */
package com.calronix.module_play;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.util.List;

public class MagnetDetailFileListAdapter extends BaseQuickAdapter<TorrentFileInfo, BaseViewHolder> {

    public MagnetDetailFileListAdapter(List<TorrentFileInfo> data) {
        super(R.layout.item_magnet_detail_file_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TorrentFileInfo item) {
        helper.setText(R.id.tv_title, item.mFileName)
                .setText(R.id.tv_size, FileUtil.convertFileSize(item.mFileSize));
    }
}
