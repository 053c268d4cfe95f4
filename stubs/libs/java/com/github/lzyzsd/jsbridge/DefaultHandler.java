// Stand-in for JsBridge (lzyzsd) DefaultHandler: takes page messages no named handler claims and answers nothing.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
