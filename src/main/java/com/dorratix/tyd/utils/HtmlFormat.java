/*
 * Builds a full HTML page around article markup, with a device-width viewport and a style that
 * scales wide images down.
 */
package com.dorratix.tyd.utils;

public class HtmlFormat {
    /**
     * Wraps the article's HTML in a page whose images fit the width.
     */
    public static String getNewContent(String htmltext) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + htmltext + "</body></html>";
    }
}
