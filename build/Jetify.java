// Rewrites the support-library class references of a jar to their androidx / material names (SmartRefreshLayout
// 2.0.5 on Maven Central is compiled against the support library). Run by build/android.sh: java Jetify.java IN OUT
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Applies rename to every class name in each class of a jar through ASM's ClassRemapper, leaving
 * all other entries unchanged.
 */
public class Jetify {
    /**
     * Keys are outer class names in slash-separated internal form, matched exactly; a class that
     * is not listed keeps its name, even when its package is listed elsewhere.
     */
    static final Map<String, String> MAP = new HashMap<>();
    static {
        // Registers six classes that share one source package and one target package.
        for (String c : "NestedScrollingChild NestedScrollingChildHelper NestedScrollingParent NestedScrollingParentHelper ScrollingView ViewCompat".split(" "))
            MAP.put("android/support/v4/view/" + c, "androidx/core/view/" + c);
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        for (String c : "Fragment FragmentActivity FragmentManager".split(" "))
            MAP.put("android/support/v4/app/" + c, "androidx/fragment/app/" + c);
    }

    static String rename(String name) {
        // The annotation package is renamed by prefix, so any class under it moves; 27 is the
        // length of the prefix, so the simple name stays as it was.
        if (name.startsWith("android/support/annotation/")) return "androidx/annotation/" + name.substring(27);
        // A nested class keeps its suffix from the first '$' on:
        // "android/support/v7/widget/RecyclerView$Adapter" looks up the outer name and becomes
        // "androidx/recyclerview/widget/RecyclerView$Adapter".
        int inner = name.indexOf('$');
        String outer = inner < 0 ? name : name.substring(0, inner);
        String to = MAP.get(outer);
        return to == null ? name : to + (inner < 0 ? "" : name.substring(inner));
    }

    public static void main(String[] args) throws IOException {
        // ASM sends each internal name it meets to map; the Remapper base class builds the renamed
        // descriptors and signatures from those answers.
        Remapper remapper = new Remapper() {
            @Override public String map(String internalName) { return rename(internalName); }
        };
        // Both streams close at the end of the block, which also writes the output zip's central
        // directory.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            // Copies every entry in input order, directories included.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads only the current entry, up to its end.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // With flags 0, ASM recomputes neither stack sizes nor frames; the existing
                    // frames pass through the remapper with their type names renamed.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // The new entry carries only the name, so the output stream works out size and
                // checksum as the data is written.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
    }
}
