package com.bravarex.glass.lib_imgselector.common;

import com.bravarex.glass.lib_imgselector.bean.Image;

/**
 * Clicks in the picture grid and the preview.
 */
public interface OnItemClickListener {

    /**
     * @return 1 when the selection changed, so the row redraws its check mark
     */
    int onCheckedClick(int position, Image image);

    void onImageClick(int position, Image image);
}
