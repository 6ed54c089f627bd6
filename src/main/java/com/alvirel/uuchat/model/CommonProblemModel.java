package com.alvirel.uuchat.model;

/**
 * 司机常见问题的数据bean类
 */
public class CommonProblemModel {

    /**
     * Plain holder with no checks: both fields stay null until set, and the setters store any
     * value given, null included.
     */
    String Problem;
    String id;

    /**
     * 获取常见问题内容
     * @return 问题内容
     */
    public String getProblem() {
        return Problem;
    }

    /**
     * 设置常见问题内容
     * @param problem 要设置的内容
     */
    public void setProblem(String problem) {
        Problem = problem;
    }

    /**
     * 常见问题的id
     * @return id值
     */
    public String getId() {
        return id;
    }

    /**
     * 设置问题的id值
     * @param id 要设置的id值
     */
    public void setId(String id) {
        this.id = id;
    }
}
