package com.drarenor.app.container.restful;

import com.drarenor.app.container.DWMethod;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DWRestfulRequestInfo {

    private Map<String, Object> pathVariable = new HashMap<>();
    private Map<String, Object> requestParam = new HashMap<>();

    private DWMethod method = null;

    private String path = null;

    private String[] paths = null;

    /**
     * 構造方法
     *
     * @param path 路徑
     * @param requestParam 請求參數
     */
    public DWRestfulRequestInfo(String path, Map<String, Object> requestParam) {
        this.path = path;
        // The caller's map replaces the initial empty map.
        this.requestParam = requestParam;

        // A path that can't be decoded, such as a malformed percent-escape, is rejected here.
        try {
            this.init();
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private void init() throws Exception {
        // The path is split before each segment is decoded, so an encoded %2F stays inside its
        // segment, and a "+" stays a plus sign.
        this.pathStandardization();
        this.paths = this.path.split("/");
        for (int i = 0; i < this.paths.length; i++) {
            this.paths[i] = URLDecoder.decode(this.paths[i].replace("+", "%2B"), StandardCharsets.UTF_8.name());
        }
    }

    /**
     * 去除路徑開頭與結尾的符號"/"
     */
    private void pathStandardization() {
        // Only one slash is removed at each end: "//a/b" becomes "/a/b" and splits into ["", "a",
        // "b"].
        if (this.path.startsWith("/")) {
            this.path = this.path.substring(1);
        }
        if (this.path.endsWith("/")) {
            this.path = this.path.substring(0, this.path.length() - 1);
        }
    }

    public Map<String, Object> getPathVariable() {
        return this.pathVariable;
    }

    public void setPathVariable(String key, Object value) {
        this.pathVariable.put(key, value);
    }

    public DWMethod getDWMethod() {
        return method;
    }

    public void setDWMethod(DWMethod method) {
        this.method = method;
    }

    /**
     * @return request param
     */
    public Map<String, Object> getRequestParam() {
        return this.requestParam;
    }

    /**
     * @return paths
     */
    public String[] getPaths() {
        return this.paths;
    }

}
