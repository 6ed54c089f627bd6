package com.dramenia.callback;

/**
 * Implemented by the screen that opens a problem's detail page from the problem's id and name.
 */
public interface GoProblemDetailCallback {

    /**
     * 去更多问题详情的页面
     *
     * @param problemId
     * @param problemName
     */
    void goProblemDetail(int problemId, String problemName);
}
