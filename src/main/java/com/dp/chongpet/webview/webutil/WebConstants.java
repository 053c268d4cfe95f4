/*
 * Intent extra keys, request and result codes, and the pop action strings shared by the web view
 * screens.
 */
package com.dp.chongpet.webview.webutil;

public interface WebConstants {
	String url = "url";
	String webUrl = "web_url";
	String contentH5 = "content_H5";
	int requestCode = 2184;
	int resultCode = 2457;
	String titleName = "titleName";
	//退出当前页面
	String popOneAction = "POPOne";
	//退到根页面
	String popRootAction = "POPRoot";
	
}
