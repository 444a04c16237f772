/*
 * Computes a character-level difference between two strings as a list of EQUAL, DELETE and INSERT
 * pieces. computeDiff trims the shared prefix and suffix and fills a longest-common-subsequence
 * table over the middle part. It walks that table to emit one piece per character through append,
 * then calls merge to gather each run of changes into one deletion followed by one insertion.
 * cleanup can then be called on the list to fold short equal pieces lying between changes into
 * those changes.
 */
package com.briverex.benefit.hangzhou.utils;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 按字符比较两段文字 (最长公共子序列)
 */
public class DiffMatcher {

    public enum DiffOperation {
        DELETE, INSERT, EQUAL
    }

    /**
     * One piece of a diff. append lengthens text in place, so an item already in a list may still
     * change.
     */
    public static class DiffItem {
        public DiffOperation operation;
        public String text;

        public DiffItem(DiffOperation operation, String text) {
            this.operation = operation;
            this.text = text;
        }

        @Override
        public String toString() {
            return "DiffItem(" + operation + ",\"" + text + "\")";
        }
    }

    public DiffMatcher() {
    }

    /**
     * 计算 before 到 after 的字符差异; 同一处改动中删除项排在插入项之前
     */
    public LinkedList<DiffItem> computeDiff(String before, String after) {
        // Null input is treated as an empty string.
        String a = before == null ? "" : before;
        String b = after == null ? "" : after;
        LinkedList<DiffItem> diffs = new LinkedList<>();

        // 去掉公共前缀和后缀, 只对中间部分求最长公共子序列
        int prefix = 0;
        while (prefix < a.length() && prefix < b.length() && a.charAt(prefix) == b.charAt(prefix)) {
            prefix++;
        }
        int suffix = 0;
        // The suffix scan is bounded by what is left after the prefix, so the two never overlap.
        // For "abc" and "abxc" the prefix is "ab", the suffix is "c", and only "x" remains to
        // compare.
        while (suffix < a.length() - prefix && suffix < b.length() - prefix
                && a.charAt(a.length() - 1 - suffix) == b.charAt(b.length() - 1 - suffix)) {
            suffix++;
        }
        String midA = a.substring(prefix, a.length() - suffix);
        String midB = b.substring(prefix, b.length() - suffix);

        append(diffs, DiffOperation.EQUAL, a.substring(0, prefix));

        int n = midA.length();
        int m = midB.length();
        // lcs[i][j] = midA[i..] 与 midB[j..] 的最长公共子序列长度
        int[][] lcs = new int[n + 1][m + 1];
        // The table is filled from the end backwards because each cell needs only the cells below
        // it and to its right; the extra last row and column stay 0.
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = midA.charAt(i) == midB.charAt(j)
                        ? lcs[i + 1][j + 1] + 1
                        : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        int i = 0, j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && midA.charAt(i) == midB.charAt(j)) {
                append(diffs, DiffOperation.EQUAL, String.valueOf(midA.charAt(i)));
                i++;
                j++;
            } else if (j < m && (i == n || lcs[i][j + 1] > lcs[i + 1][j])) {
                append(diffs, DiffOperation.INSERT, String.valueOf(midB.charAt(j)));
                j++;
            } else {
                append(diffs, DiffOperation.DELETE, String.valueOf(midA.charAt(i)));
                i++;
            }
        }

        append(diffs, DiffOperation.EQUAL, a.substring(a.length() - suffix));
        // merge then turns any interleaved deletions and insertions into one of each per change.
        merge(diffs);
        return diffs;
    }

    /**
     * 合并细碎的相同片段: 两侧都有改动且不长于两侧改动的相同片段, 改为一次删除加一次插入
     */
    public void cleanup(LinkedList<DiffItem> diffs) {
        // The scan restarts after each conversion because merge rebuilds the list and indices
        // shift; it ends when a full pass finds nothing to convert.
        boolean changed = true;
        while (changed) {
            changed = false;
            // The first and last items are never converted, since an equal piece at either end has
            // changes on one side only.
            for (int k = 1; k < diffs.size() - 1; k++) {
                DiffItem item = diffs.get(k);
                if (item.operation != DiffOperation.EQUAL) {
                    continue;
                }
                int before = editLength(diffs, k, -1);
                int after = editLength(diffs, k, 1);
                // Example: DELETE "abc", EQUAL "x", INSERT "def" has 3 changed characters on each
                // side of a 1-character equal piece, so it becomes DELETE "abcx" and INSERT
                // "xdef".
                if (before > 0 && after > 0 && item.text.length() <= before && item.text.length() <= after) {
                    diffs.set(k, new DiffItem(DiffOperation.DELETE, item.text));
                    diffs.add(k + 1, new DiffItem(DiffOperation.INSERT, item.text));
                    merge(diffs);
                    changed = true;
                    break;
                }
            }
        }
    }

    /**
     * 相邻的改动中较长一方 (删除或插入) 的长度
     */
    private int editLength(LinkedList<DiffItem> diffs, int index, int step) {
        int deleted = 0, inserted = 0;
        // Walks away from index in the given direction until it reaches an equal piece or the end
        // of the list.
        for (int k = index + step; k >= 0 && k < diffs.size(); k += step) {
            DiffItem item = diffs.get(k);
            if (item.operation == DiffOperation.EQUAL) {
                break;
            } else if (item.operation == DiffOperation.DELETE) {
                deleted += item.text.length();
            } else {
                inserted += item.text.length();
            }
        }
        return Math.max(deleted, inserted);
    }

    private void append(LinkedList<DiffItem> diffs, DiffOperation operation, String text) {
        // Empty text adds nothing, and a piece of the same kind as the last one lengthens that
        // piece instead of adding a new one.
        if (text.isEmpty()) {
            return;
        }
        DiffItem last = diffs.peekLast();
        if (last != null && last.operation == operation) {
            last.text += text;
        } else {
            diffs.add(new DiffItem(operation, text));
        }
    }

    /**
     * 每段连续改动整理为一个删除加一个插入, 并合并相邻的相同片段
     */
    private void merge(LinkedList<DiffItem> diffs) {
        // Deletions and insertions are collected until the next equal piece, and each run is
        // written out as one deletion then one insertion. Their interleaving within the run is
        // lost, but the text order on each side is kept.
        LinkedList<DiffItem> result = new LinkedList<>();
        StringBuilder deleted = new StringBuilder();
        StringBuilder inserted = new StringBuilder();
        ListIterator<DiffItem> iterator = diffs.listIterator();
        while (iterator.hasNext()) {
            DiffItem item = iterator.next();
            if (item.operation == DiffOperation.DELETE) {
                deleted.append(item.text);
            } else if (item.operation == DiffOperation.INSERT) {
                inserted.append(item.text);
            } else {
                append(result, DiffOperation.DELETE, deleted.toString());
                append(result, DiffOperation.INSERT, inserted.toString());
                deleted.setLength(0);
                inserted.setLength(0);
                append(result, DiffOperation.EQUAL, item.text);
            }
        }
        append(result, DiffOperation.DELETE, deleted.toString());
        append(result, DiffOperation.INSERT, inserted.toString());
        // The contents are replaced instead of the list object, so the caller's reference sees the
        // result.
        diffs.clear();
        diffs.addAll(result);
    }
}
