/*
 * Keeps an ordered list of host strings in SharedPreferences as one comma-joined value, where the
 * first entry is the host in use and the rest are fallbacks. initHosts seeds the list from a
 * comma-separated build setting only when the cache is empty. reportFailedAndGetNext rotates a
 * failed host to the end, and addNewHost puts a host in the second slot and trims the tail to four
 * entries. Every public method that touches the cache runs under one static read-write lock: plain
 * reads share it and each read-modify-write cycle holds the write lock, so concurrent calls in one
 * process do not overwrite each other's changes. Hosts are trimmed and stripped of trailing
 * slashes before comparison, so "a.com/" and "a.com" count as one host.
 */
package com.torritor.sy.sdk.core.utils.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Host域名管理工具类
 * 负责管理域名列表的存储、更新、排序和选择
 *
 */
public class SyHostUtil {
    // 常量定义
    private static final String TAG = "sy-SyHostUtil";
    private static final String PREF_NAME = "sy_host_cache_sp";
    private static final String KEY_HOST_LIST = "sy_host_list";
    private static final String HOST_SEPARATOR = ",";

    /**
     * Caps the list length: initHosts keeps only the first four build hosts, and addNewHost drops
     * tail entries beyond this.
     */
    private static final int MAX_HOST_COUNT = 4; // 最大域名数量
    // 匹配域名末尾斜杠的正则表达式
    private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");

    // 用于同步控制的读写锁
    private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * Static, so the lock is shared by all callers whatever Context they pass.
     */
    private static final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private static final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();


    /**
     * 初始化域名列表
     * 如果本地存储为空，则使用构建配置中的域名初始化
     *
     * @param context        上下文对象
     * @param buildSyHostSetting 构建配置中的域名字符串，使用逗号分隔
     */
    public static void initHosts(Context context, String buildSyHostSetting) {
        if (context == null) {
            Log.e(TAG, "initHosts: context is null");
            return;
        }

        if (TextUtils.isEmpty(buildSyHostSetting)) {
            Log.e(TAG, "initHosts: buildHosts is empty");
            return;
        }

        // The setting is split on commas, trimmed and stripped of trailing slashes, and blank
        // parts are dropped; e.g. " a.com/, ,b.com" gives [a.com, b.com].
        List<String> defaultHosts = getHostListFormat(buildSyHostSetting);
        if (defaultHosts == null || defaultHosts.isEmpty()) {
            Log.e(TAG, "initHosts: defaultHosts is empty");
            return;
        }

        // The check and the save must run under one write lock, or two concurrent callers could
        // both see an empty cache and both seed it.
        writeLock.lock();
        try {
            List<String> currentHosts = getHostListFromCache(context);
            // 只有当本地缓存为空时才进行初始化
            if (currentHosts.isEmpty()) {
                List<String> hostsToSave = new ArrayList<>();
                // Only the first MAX_HOST_COUNT entries are considered; with six build hosts, the
                // fifth and sixth are never stored.
                for (int i = 0; i < Math.min(defaultHosts.size(), MAX_HOST_COUNT); i++) {
                    String host = defaultHosts.get(i);
                    if (!TextUtils.isEmpty(host)) {
                        hostsToSave.add(defaultHosts.get(i));
                    }
                }
                // A non-empty cache is left as it is, so hosts changed at runtime stay in place
                // even if the build setting later changes.
                saveHostListToCache(context, hostsToSave);
            }
        } catch (Exception e) {
            Log.e(TAG, "initHosts error: " + e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 获取当前可用的域名
     * 总是返回列表中的第一个域名
     *
     * @param context 上下文对象
     * @return 可用的域名，如果列表为空则返回空字符串
     */
    public static String getHost(Context context) {
        if (context == null) {
            Log.e(TAG, "getHost: context is null");
            return "";
        }

        readLock.lock();
        try {
            List<String> hostList = getHostListFromCache(context);
            // Returns the stored entry as is; it is not reformatted on read.
            return hostList.isEmpty() ? "" : hostList.get(0);
        } catch (Exception e) {
            Log.e(TAG, "getHost error: " + e.getMessage());
            return "";
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 报告域名失败并获取下一个可用域名
     * 将失败的域名移到队列末尾，然后返回队列中的第一个域名
     *
     * @param context    上下文对象
     * @param failedHost 失败的域名
     * @return 下一个可用域名，如果列表为空则返回 null
     */
    public static String reportFailedAndGetNext(Context context, String failedHost) {
        if (context == null) {
            Log.e(TAG, "reportFailedAndGetNext: context is null");
            return null;
        }

        // An empty failed host just yields the current head, which is "" rather than null when the
        // list is empty.
        if (TextUtils.isEmpty(failedHost)) {
            Log.e(TAG, "reportFailedAndGetNext: failedHost is empty");
            return getHost(context);
        }

        writeLock.lock();
        try {
            // Normalized the same way stored hosts are, so "b.com/" still matches a stored
            // "b.com".
            String tmpFailedHost = formatHostEnd(failedHost);
            List<String> hostList = getHostListFromCache(context);
            if (hostList.isEmpty()) {
                return null;
            }

            // 将失败的域名移到队列末尾
            // This removes the first occurrence and then appends. For example, [a, b, c] with a
            // failed becomes [b, c, a] and b is returned. A host that was not in the list stays out.
            if (hostList.remove(tmpFailedHost)) {
                hostList.add(tmpFailedHost);
            }

            // 保存修改后的列表
            saveHostListToCache(context, hostList);

            // 返回下一个可用域名
            return hostList.isEmpty() ? null : hostList.get(0);
        } catch (Exception e) {
            // Returns null, the same value as for an empty list, so callers cannot tell a failure
            // from having no hosts.
            Log.e(TAG, "reportFailedAndGetNext error: " + e.getMessage());
            return null;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 添加新域名到队列第二位（队列为空时放在头部）
     * 如果域名已在队列头部，则不做改动；如果已存在于其他位置，则将其移动到第二位
     * 如果队列超过最大长度，则移除队列尾部的域名
     *
     * @param context 上下文对象
     * @param newHost 要添加的新域名
     */
    public static void addNewHost(Context context, String newHost) {
        if (context == null) {
            Log.e(TAG, "addNewHost: context is null");
            return;
        }

        if (TextUtils.isEmpty(newHost)) {
            Log.e(TAG, "addNewHost: newHost is empty");
            return;
        }

        writeLock.lock();
        try {
            String tmpNewHost = formatHostEnd(newHost);
            List<String> hostList = getHostListFromCache(context);
            // Compares in the formatted form, which is how hosts are stored.
            int existingIndex = hostList.indexOf(tmpNewHost);

            if (existingIndex != -1) {
                if (existingIndex == 0) {
                    // A host already at the head leaves the list unsaved; the finally block still
                    // releases the lock.
                    return;
                }

                // Removing before inserting keeps duplicates out; e.g. adding d to [a, b, c, d]
                // gives [a, d, b, c].
                hostList.remove(existingIndex);
            }

            // Index 1 keeps the current head in use and makes the new host the first fallback; in
            // an empty list it becomes the head.
            hostList.add(hostList.isEmpty() ? 0 : 1, tmpNewHost);

            // A new host added to a full list of four makes five, so the last entry is dropped;
            // e.g. adding e to [a, b, c, d] gives [a, e, b, c].
            while (hostList.size() > MAX_HOST_COUNT) {
                hostList.remove(hostList.size() - 1);
            }

            saveHostListToCache(context, hostList);
        } catch (Exception e) {
            Log.e(TAG, "addNewHost error: " + e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 获取当前所有可用域名列表
     * 返回列表的副本以防止外部修改
     *
     * @param context 上下文对象
     * @return 域名列表，如果列表为空则返回空列表
     */
    public static List<String> getAllHosts(Context context) {
        if (context == null) {
            Log.e(TAG, "getAllHosts: context is null");
            return new ArrayList<>();
        }

        readLock.lock();
        try {
            // Callers get a list of their own; changes to it are not saved.
            return new ArrayList<>(getHostListFromCache(context));
        } catch (Exception e) {
            Log.e(TAG, "getAllHosts error: " + e.getMessage());
            return new ArrayList<>();
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 清空所有域名
     * 删除本地存储中的所有域名数据
     *
     * @param context 上下文对象
     */
    public static void clearHosts(Context context) {
        if (context == null) {
            Log.e(TAG, "clearHosts: context is null");
            return;
        }

        writeLock.lock();
        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // Only the host key is removed, so a later initHosts call seeds the list again from
            // the build setting.
            sp.edit().remove(KEY_HOST_LIST).apply();
        } catch (Exception e) {
            Log.e(TAG, "clearHosts error: " + e.getMessage());
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 从缓存中读取域名列表
     *
     * @param context 上下文对象
     * @return 域名列表，如果读取失败或没有找到则返回空列表
     */
    private static List<String> getHostListFromCache(Context context) {
        // Every caller holds the lock before calling; this helper takes no lock itself and returns
        // a new mutable list, which callers edit and pass to saveHostListToCache.
        List<String> hostList = new ArrayList<>();
        try {
            String hostListStr = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_HOST_LIST, "");

            if (!TextUtils.isEmpty(hostListStr)) {
                // Empty pieces from doubled commas are skipped; e.g. "a,,b" reads as [a, b].
                for (String host : hostListStr.split(HOST_SEPARATOR)) {
                    if (!TextUtils.isEmpty(host)) {
                        hostList.add(host);
                    }
                }
            }
        } catch (Exception e) {
            // A read failure gives an empty list, which initHosts treats as no cache and seeds
            // again.
            Log.e(TAG, "getHostListFromCache error: " + e.getMessage());
        }
        return hostList;
    }

    /**
     * 将域名列表保存到缓存中
     *
     * @param context 上下文对象
     * @param hostList 要保存的域名列表
     */
    private static void saveHostListToCache(Context context, List<String> hostList) {
        if (hostList == null) return;

        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            StringBuilder sb = new StringBuilder();
            // Joins with commas and adds no trailing separator; an empty list stores "", which
            // reads back as an empty list.
            for (int i = 0; i < hostList.size(); i++) {
                sb.append(hostList.get(i));
                if (i < hostList.size() - 1) {
                    sb.append(HOST_SEPARATOR);
                }
            }
            // apply updates the in-memory preferences at once, so the next read under the lock
            // sees the new list before it reaches disk.
            sp.edit().putString(KEY_HOST_LIST, sb.toString()).apply();
        } catch (Exception e) {
            Log.e(TAG, "saveHostListToCache error: " + e.getMessage());
        }
    }

    /**
     * 去除域名首尾空白及末尾的斜杠
     *
     * @param domain 要格式化的域名
     * @return 格式化后的域名，为空时返回空字符串
     */
    private static String formatHostEnd(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return "";
        }

        Matcher matcher = TRAILING_SLASHES.matcher(domain.trim());
        return matcher.replaceAll("");
    }

    /**
     * 获取和格式化的域名列表
     *
     * @param buildHosts 构建时配置的域名列表，用逗号分隔
     * @return 格式化后的域名列表
     */
    public static List<String> getHostListFormat(String buildHosts) {
        if (TextUtils.isEmpty(buildHosts)) {
            return new ArrayList<>();
        }

        // Takes no lock because it only parses its argument; initHosts calls it before locking.
        return Arrays.stream(buildHosts.split(HOST_SEPARATOR))
                .map(SyHostUtil::formatHostEnd)
                .filter(url -> !TextUtils.isEmpty(url))
                .collect(Collectors.toList());
    }
}
