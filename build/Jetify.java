/*
 * Rewrites compiled classes in place so that references to old support-library packages point at
 * their replacements. main walks every folder given as an argument and collects all .class files.
 * It skips files whose bytes hold no support-library prefix, and runs the rest through an ASM
 * ClassReader, a ClassRemapper that uses the prefix table, and a ClassWriter. The result is
 * written over the original file.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites the old support-library names that some AARs (SmartRefreshLayout 2.1.0) were built
 * against to their AndroidX names, as an Android build's jetifier does. Args: class folders.
 */
public class Jetify {
  /**
   * Pairs of old prefix and new prefix. They are tried in order and the first match wins, so a
   * specific class entry must come before the broader package entry that also covers it, as
   * ViewPager comes before the v4 view package.
   */
  static final String[][] MAP = {
      {"android/support/annotation/", "androidx/annotation/"},
      {"android/support/v4/content/", "androidx/core/content/"},
      {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
      {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
      {"android/support/v4/view/", "androidx/core/view/"},
      {"android/support/v4/widget/", "androidx/core/widget/"},
      {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
      {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
      {"android/support/design/widget/", "com/google/android/material/appbar/"},
  };

  public static void main(String[] args) throws Exception {
    Remapper remapper = new Remapper() {
      @Override
      public String map(String name) {
        for (String[] m : MAP) {
          // Only the matched prefix is swapped and the rest of the name is kept:
          // android/support/v4/view/ViewCompat becomes androidx/core/view/ViewCompat.
          if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
        }
        return name;
      }
    };
    for (String dir : args) {
      List<Path> files;
      try (Stream<Path> s = Files.walk(Path.of(dir))) {
        files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
      }
      for (Path p : files) {
        byte[] in = Files.readAllBytes(p);
        // ISO-8859-1 turns each byte into exactly one char, so a plain substring search finds the
        // ASCII prefix in the constant pool. Files without it are left untouched.
        if (!new String(in, "ISO-8859-1").contains("android/support/")) continue;
        // A flag value of 0 makes the writer keep the stack sizes and frames it reads instead of
        // recomputing them.
        ClassWriter w = new ClassWriter(0);
        new ClassReader(in).accept(new ClassRemapper(w, remapper), 0);
        Files.write(p, w.toByteArray());
      }
    }
  }
}
