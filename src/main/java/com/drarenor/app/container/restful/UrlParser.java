/*
 * Walks a route tree of UrlNode children one decoded path segment at a time, storing path-variable
 * values in the request and setting its DWMethod from the node reached after the last segment.
 * Each call handles one segment index and recurses into the matched child with the next index.
 */
package com.drarenor.app.container.restful;

import java.util.List;

public class UrlParser {

    /**
     * 依路由樹解析 url
     *
     * @param node urlNode
     * @param index index
     * @param request request
     */
    public static void parse(UrlNode node, int index, DWRestfulRequestInfo request) {
        // 取得路徑下所有路由
        List<UrlNode> children = node.getChildren();

        // 判斷路徑結尾，設定實作方法
        if (index == request.getPaths().length) {
            // Reached only once every segment has matched; if some segment matches no child,
            // recursion stops and the method stays unset.
            request.setDWMethod(node.getDWMethod());
            return;
        }

        UrlNode pathVariableChild = null;
        UrlNode pathChild = null;

        // 從路由資料中，找出符合路徑的節點
        for (UrlNode child : children) {
            // 記下路徑變數節點
            if (child.isPathVariable()) {
                pathVariableChild = child;
            }

            // 找出下一個路徑相等的節點
            else if (child.getPath().equals(request.getPaths()[index])) {
                pathChild = child;
                // Clearing this makes a literal match win over a variable, e.g. children "{id}"
                // and "list" with segment "list" descend only into "list" and record no path
                // variable.
                pathVariableChild = null;
                break;
            }
        }

        if (pathVariableChild != null) {
            // 去除{}
            String pathVariableName = pathVariableChild.getPath().replace("{", "").replace("}", "");

            // 把路徑中的值放入map
            request.setPathVariable(pathVariableName, request.getPaths()[index]);

            // 解析下一層url
            parse(pathVariableChild, ++index, request);
        }

        if (pathChild != null) {
            parse(pathChild, ++index, request);
        }
    }
}
