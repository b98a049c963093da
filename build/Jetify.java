/*
 * Rewrites, in place, every .class file under the directory given as the first argument so that
 * type names starting with an old support-library prefix point at their androidx or material
 * replacements. main builds one ASM Remapper over PREFIXES and walks the tree. For each class it
 * runs a ClassReader through a ClassRemapper into a ClassWriter, then overwrites the file with the
 * result.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Build step (run by build/prepare.sh): the SmartRefreshLayout classes on Maven Central still name the old
 * Android support library, which Gradle's jetifier maps to androidx at build time. This does the same
 * mapping, in place, for the .class files under the folder it is given.
 */
public class Jetify {
    /**
     * Order matters: map returns on the first matching prefix, so a single-class entry must come
     * before any broader package entry that covers it.
     */
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        // This entry sits before the generic v4/view entry, so
        // "android/support/v4/view/ViewPager$OnPageChangeListener" becomes
        // "androidx/viewpager/widget/ViewPager$OnPageChangeListener" instead of landing in
        // androidx/core/view.
        PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
        PREFIXES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        PREFIXES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        PREFIXES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        // The text after the prefix is kept, so nested-class suffixes such as
                        // "$LayoutParams" survive the rename.
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            // Looping over a method-reference Iterable, rather than calling forEach with a lambda,
            // lets the body throw the checked IOException straight out of main.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(p));
                // With flags 0, max stack and frames are not recomputed but copied from the reader
                // through the remapper, which is enough because only names change.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(p, writer.toByteArray());
            }
        }
    }
}
