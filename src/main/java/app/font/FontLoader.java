/*
 * Serves typefaces for font requests, keeping successfully built ones in a 16-entry cache keyed by
 * the caller's string. On a cache miss, loadFont asks FontProvider for a ResultHandler. It turns
 * the handler's kind and each entry's result code into one status. Only a zero status goes on to
 * build the typeface through TypefaceHelper.impl. The static block sets up a shared single-worker
 * executor, a lock object and a SimpleMap for callers.
 */
package app.font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import collection.Cache;
import collection.SimpleMap;
import graphics.TypefaceHelper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final Object lock;
    /**
     * Filled only by loadFont after a typeface is built; lookups and inserts use the same string
     * key.
     */
    public static final Cache typefaceCache = new Cache(16);
    /**
     * Runs at most one worker thread; with a core size of 0 and core timeout allowed, the idle
     * thread ends after 10000 ms.
     */
    public static final ThreadPoolExecutor DEFAULT_EXECUTOR;
    public static final SimpleMap syncHelper;
    /**
     * Returns a FontResult holding either the typeface or a status code: -1 if the provider
     * package is not found, -2 when the handler kind is 1, and -3 when building the typeface
     * yields null; i is passed through to createFromFonts.
     */
    public static FontResult loadFont(String str, Context context, FontRequest fontRequest, int i) {
        Cache n = typefaceCache;
        Typeface typeface = (Typeface)n.get(str);
        if (typeface != null) {
            return new FontResult(typeface);
        }
        ResultHandler resultHandler;
        try {
            // A NameNotFoundException becomes status -1 before any entry is examined.
            resultHandler = FontProvider.query(context, fontRequest);
        } catch (android.content.pm.PackageManager.NameNotFoundException ex) {
            return new FontResult(-1);
        }

        int kind = resultHandler.kind;
        FontEntry[] fontEntries;
        int statusCode = 1;

        // Status: 1 when there are no entries, otherwise the first non-zero
        // result code (negative codes become -3), or 0 when all entries are fine.
        loop1:
        {
            failed:
            {
                // Kind 0 means the payload is the entry array; the loop stops at the first entry
                // whose result code is non-zero.
                if (kind == 0) {
                    fontEntries = (FontEntry[]) resultHandler.payload;
                    if (fontEntries != null && fontEntries.length != 0) {
                        int index = 0;
                        while (true) {
                            if (index >= fontEntries.length) {
                                statusCode = 0;
                                break;
                            }
                            statusCode = fontEntries[index].resultCode;
                            if (statusCode != 0) {
                                if (statusCode < 0) {
                                    // A negative code jumps out of the failed block to the -3
                                    // assignment, so entry codes {0, -1} give -3, while {0, 5}
                                    // keeps 5.
                                    break failed;
                                }
                                break;
                            }
                            index++;
                        }
                    }
                    // Leaving loop1 here skips the -3 assignment, keeping 0, 1 or a positive code.
                    break loop1;
                }
                if (kind == 1) {
                    statusCode = -2;
                    break loop1;
                }
            }
            // Reached for negative entry codes and for any kind other than 0 or 1.
            statusCode = -3;
        }

        if (statusCode != 0) {
            return new FontResult(statusCode);
        } else {
            fontEntries = (FontEntry[]) resultHandler.payload;
            // Only reached with a non-empty entry array whose codes are all 0.
            Typeface result = TypefaceHelper.impl.createFromFonts(context, fontEntries, i);
            if (result != null) {
                // Only non-null typefaces are cached, so a failed build is retried on the next
                // call with the same key.
                n.put(str, result);
                return new FontResult(result);
            } else {
                return new FontResult(-3);
            }
        }
    }
    static {
        final String threadName = "fonts-androidx";
        FontThreadFactory threadFactory = new FontThreadFactory();
        threadFactory.name = threadName;
        threadFactory.priority = 10;
        // The deque is unbounded, so extra tasks queue behind the single worker instead of being
        // rejected.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        DEFAULT_EXECUTOR = threadPoolExecutor;
        lock = new Object();
        syncHelper = new SimpleMap();
    }
}
