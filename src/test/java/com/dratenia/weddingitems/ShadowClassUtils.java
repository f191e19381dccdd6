/*
 * Answers ClassUtils.getFileNameByPackageName from the class path. Each resource root for the
 * package's path is read, whether a directory or a jar. The classes lying directly in that package
 * are gathered into one set of fully qualified names.
 */
package com.dratenia.weddingitems;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

/**
 * The host's part of ARouter under Robolectric: on a device ClassUtils lists the route tables found
 * in the app's dex files; here there is no dex, so the same names are listed from the class path.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // A package a.b becomes the resource path a/b.
        String path = packageName.replace('.', '/');
        // A set, so a class found under two roots is listed once; the order is not kept.
        Set<String> names = new HashSet<>();
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        for (URL root : Collections.list(roots)) {
            if ("file".equals(root.getProtocol())) {
                String[] files = new File(root.toURI()).list();
                // File.list() gives null when the path cannot be listed, which is taken as an
                // empty directory.
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        // Cuts the six characters of .class, so Foo.class in a.b gives a.b.Foo.
                        // Subdirectories do not end in .class and are not entered.
                        names.add(packageName + "." + file.substring(0, file.length() - 6));
                    }
                }
            } else if ("jar".equals(root.getProtocol())) {
                for (JarEntry entry : Collections.list(((JarURLConnection) root.openConnection()).getJarFile().entries())) {
                    String name = entry.getName();
                    // Keeps entries directly in the package. For path a/b, a/b/C.class passes, but
                    // a/b/c/D.class has another slash after the prefix and is skipped. Roots of
                    // any other protocol are ignored.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
