package com.xiaomi.game.plugin.stat.a.a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * 前台进程读取: finds the app process in the foreground from /proc: its cmdline a package name,
 * its oom_score_adj 0 and its cpu cgroup not bg_non_interactive.
 */
public final class a {
    private static final Pattern PACKAGE = Pattern.compile("[A-Za-z][\\w]*(\\.[A-Za-z][\\w]*)+");

    private static volatile String b;

    private a() {}

    /** Reads the processes in /proc and keeps the package of the one in the foreground. */
    public static void a() {
        String found = null;
        File[] processes = new File("/proc").listFiles();
        if (processes != null) {
            for (File process : processes) {
                if (!process.getName().matches("\\d+")) {
                    continue;
                }
                String name = read(process, "cmdline").split("\0", 2)[0].trim();
                if (PACKAGE.matcher(name).matches()
                        && read(process, "oom_score_adj").trim().equals("0")
                        && !read(process, "cgroup").contains("bg_non_interactive")) {
                    found = name;
                    break;
                }
            }
        }
        b = found;
    }

    /** @return the package that a() found, or null when it found none */
    public static String b() {
        return b;
    }

    private static String read(File process, String file) {
        try {
            return new String(Files.readAllBytes(new File(process, file).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | SecurityException e) {
            return "";
        }
    }
}
