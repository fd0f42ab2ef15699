/*
 * Builds a routing tree in which each node stands for one path segment. addUrl walks or grows the
 * tree from this node, and the node for the last segment holds the method. Children keep insertion
 * order and match by exact text, so "{id}" and "{name}" at the same place become two separate
 * siblings.
 */
package com.drarenor.app.container.restful;

import com.drarenor.app.container.DWMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由树的一个节点，代表路径中的一段；路径变量写作 {name}。
 */
public class UrlNode {

    private String path;

    private List<UrlNode> children = new ArrayList<>();

    private DWMethod method = null;

    public UrlNode(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * @return 依加入顺序的子节点
     */
    public List<UrlNode> getChildren() {
        return this.children;
    }

    public DWMethod getDWMethod() {
        return this.method;
    }

    public boolean isPathVariable() {
        // Matches a segment written as {name}, such as "{id}"; "{}" also counts.
        return this.path.startsWith("{") && this.path.endsWith("}");
    }

    /**
     * 加入一条路由，路径的切分方式与 DWRestfulRequestInfo 相同，最后一段的节点设定实作方法。
     *
     * @param path 路由路径
     * @param method 实作方法
     */
    public void addUrl(String path, DWMethod method) {
        // Only one leading slash and one trailing slash are removed, so "/items/{id}/" and
        // "items/{id}" reach the same node. "//a" still yields an empty first segment.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        UrlNode node = this;
        // An empty path splits into one empty segment, so the route lands on a child whose path is
        // empty rather than on this node.
        for (String segment : path.split("/")) {
            UrlNode next = null;
            for (UrlNode child : node.children) {
                if (child.path.equals(segment)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                next = new UrlNode(segment);
                node.children.add(next);
            }
            node = next;
        }
        // A second addUrl with the same path replaces the method set earlier.
        node.method = method;
    }
}
