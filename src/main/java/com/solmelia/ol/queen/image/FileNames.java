package com.solmelia.ol.queen.image;

import com.solmelia.ol.queen.util.QueenUtils;

class FileNames {
	/**
	 * The cache file name of an image url: the md5 of the url.
	 */
	static String fromUrl(String url) {
		return QueenUtils.md5(url);
	}
}
