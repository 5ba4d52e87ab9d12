package standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.galvilio.center.height_standard.entity.ICAFHeightStandard;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The bundled height standards: seven SD heights a month by sex, and no standard past 19 years. */
public class StandardLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HashMap<Integer, ICAFHeightStandard> standards(String name) throws Exception {
        File out = new File(folder.getRoot(), name);
        try (ZipFile zip = new ZipFile("src/main/assets/height_standard/height_standard.zip")) {
            ZipEntry entry = zip.getEntry(name);
            Files.copy(zip.getInputStream(entry), out.toPath());
        }
        return StandardLoader.toHashMap(StandardLoader.load(out));
    }

    @Test
    public void heightAgainstTheStandardOfItsAgeAndSex() throws Exception {
        HashMap<Integer, ICAFHeightStandard> male = standards("male.json");
        HashMap<Integer, ICAFHeightStandard> female = standards("female.json");
        assertEquals(229, male.size());
        assertEquals(49.9, male.get(0).getList().get(3), 0.01);
        // a 7-year-old boy of 120.3 cm is between -1 SD and the median
        List<Double> boy7 = male.get(84).getList();
        assertEquals(7, boy7.size());
        assertTrue(boy7.get(2) <= 120.3 && 120.3 < boy7.get(3));
        for (int i = 0; i < 6; i++) {
            assertTrue(boy7.get(i) < boy7.get(i + 1));
        }
        // girls are shorter at birth and at 19
        assertTrue(female.get(0).getList().get(3) < male.get(0).getList().get(3));
        assertTrue(female.get(228).getList().get(3) < male.get(228).getList().get(3));
        // no standard beyond 228 months, nor without the files
        assertNull(male.get(240));
        assertTrue(StandardLoader.load(new File(folder.getRoot(), "missing.json")).isEmpty());
    }
}
