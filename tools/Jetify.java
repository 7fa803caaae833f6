import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/**
 * Rewrites a pre-AndroidX jar to AndroidX names, as Gradle's Jetifier does:
 *   java -cp 'target/jetifier/*' tools/Jetify.java in.jar out.jar
 */
public class Jetify {
  public static void main(String[] args) {
    Processor processor = Processor.Companion.createProcessor3(
        ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
    processor.transform2(
        Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
  }
}
