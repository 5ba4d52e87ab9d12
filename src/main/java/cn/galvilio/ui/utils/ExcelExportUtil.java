/*
 * Each export method builds the whole file text in a StringBuilder, header rows first and then one
 * row per list element cast to its record type, and passes it to write. row quotes cells where CSV
 * needs it, time turns stored seconds into date-time text, and write picks the file name and
 * records the path. The lists are raw, so an element of another type throws ClassCastException
 * inside the loop and no file is written.
 */
package cn.galvilio.ui.utils;

import android.content.Context;

import app.cache.store.PrefsStore;

import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes a history export as a spreadsheet file (comma-separated, UTF-8 with a byte-order mark so
 * spreadsheet programs read it) in the app's cache folder, one row per record, and stores its
 * path under "excel_path" for the save and share actions.
 */
public final class ExcelExportUtil {
    /**
     * Order must match the values array in exportGirthSheet, which pairs each part with its getter
     * by position.
     */
    private static final String[] GIRTH_PARTS = {"Neck", "Shoulder", "Left arm", "Right arm", "Chest", "Waist", "Hip",
            "Left thigh", "Right thigh", "Left calf", "Right calf", "Head"};

    private ExcelExportUtil() {
    }

    /** Weights in the user's weight unit (0 kg, 1 jin, 2 lb, 3 st:lb), with BMI and body fat. */
    public static void exportWeightSheet(Context context, List weights, String name, ICAFUser user, int unit) throws IOException {
        StringBuilder sb = new StringBuilder();
        row(sb, "User", user != null ? user.getNickname() : "");
        // The clamp keeps the label index inside the four-entry array for any unit value.
        row(sb, "Time", "Weight (" + new String[]{"kg", "jin", "lb", "st:lb"}[Math.max(0, Math.min(3, unit))] + ")", "BMI", "Body fat (%)");
        for (Object o : weights) {
            ICAFWeight w = (ICAFWeight) o;
            String weight;
            if (unit == 1) {
                // A jin is half a kilogram, so 60.5 kg is written as 121.
                weight = String.valueOf(w.getWeight_kg() * 2);
            } else if (unit == 2) {
                weight = String.valueOf(w.getWeight_lb());
            } else if (unit == 3) {
                weight = w.getWeight_st() + ":" + w.getWeight_st_lb();
            } else {
                weight = String.valueOf(w.getWeight_kg());
            }
            // A null BMI or body fat value is written as an empty cell by row.
            row(sb, time(w.getMeasure_time()), weight, w.getBmi(), w.getPbf());
        }
        write(context, name, sb);
    }

    public static void exportSkipSheet(Context context, List skips, String name) throws IOException {
        StringBuilder sb = new StringBuilder();
        row(sb, "Time", "Jumps", "Duration (s)", "Calories (kcal)", "Average frequency (/min)");
        for (Object o : skips) {
            ICAFSkip s = (ICAFSkip) o;
            // String.valueOf writes each number in Java's default form, with the unit only in the
            // header.
            row(sb, time(s.getMeasure_time()), String.valueOf(s.getSkip_count()), String.valueOf(s.getTime()),
                    String.valueOf(s.getCalories_burned()), String.valueOf(s.getAvg_freq()));
        }
        write(context, name, sb);
    }

    public static void exportHeightSheet(Context context, List heights, String name) throws IOException {
        StringBuilder sb = new StringBuilder();
        row(sb, "Time", "Height (cm)", "Height (in)");
        for (Object o : heights) {
            ICAFHeight h = (ICAFHeight) o;
            row(sb, time(h.getMeasure_time()), String.valueOf(h.getDistance_cm()), String.valueOf(h.getDistance_in()));
        }
        write(context, name, sb);
    }

    /** Girth parts in centimetres (the stored values are hundredths of a centimetre). */
    public static void exportGirthSheet(Context context, List girths, String name) throws IOException {
        StringBuilder sb = new StringBuilder();
        String[] header = new String[GIRTH_PARTS.length + 1];
        header[0] = "Time";
        for (int i = 0; i < GIRTH_PARTS.length; i++) {
            header[i + 1] = GIRTH_PARTS[i] + " (cm)";
        }
        row(sb, header);
        for (Object o : girths) {
            ICAFHeight h = (ICAFHeight) o;
            ICAFGirthExt g = h.getGirthExt();
            // A record without girth data gets all zeros, which the loop writes as empty cells, so
            // the row keeps its full width.
            int[] values = g == null ? new int[GIRTH_PARTS.length] : new int[]{g.getNeck(), g.getShoulder(), g.getArm_l(),
                    g.getArm_r(), g.getChest(), g.getWaist(), g.getHip(), g.getThigh_l(), g.getThigh_r(), g.getCalf_l(),
                    g.getCalf_r(), g.getHead()};
            String[] cells = new String[values.length + 1];
            cells[0] = time(h.getMeasure_time());
            for (int i = 0; i < values.length; i++) {
                // Hundredths become centimetres, so 3850 gives 38.5; zero or negative values stay
                // blank instead of showing 0.
                cells[i + 1] = values[i] > 0 ? String.valueOf(values[i] / 100.0) : "";
            }
            row(sb, cells);
        }
        write(context, name, sb);
    }

    private static String time(long seconds) {
        // Uses the device's default time zone; Locale.US keeps the digits and separators fixed
        // whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000L));
    }

    private static void row(StringBuilder sb, String... cells) {
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            String cell = cells[i] == null ? "" : cells[i];
            // Such a cell is quoted and its quotes doubled, so a"b,c becomes "a""b,c".
            if (cell.contains(",") || cell.contains("\"") || cell.contains("\n")) {
                cell = "\"" + cell.replace("\"", "\"\"") + "\"";
            }
            sb.append(cell);
        }
        sb.append("\r\n");
    }

    private static void write(Context context, String name, StringBuilder sb) throws IOException {
        File dir = new File(context.getCacheDir(), "export");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Colons become - and slashes _, so a/b:c gives a_b-c.csv; a slash would otherwise point
        // into a subfolder.
        File file = new File(dir, name.replace(':', '-').replace('/', '_') + ".csv");
        // FileOutputStream replaces any earlier file with the same name; the try block closes and
        // flushes the writer before the path is stored.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // The byte-order mark is the single char U+FEFF, which UTF-8 encodes as three bytes.
            out.write('\uFEFF');
            out.write(sb.toString());
        }
        // Reached only after a full write, so an IOException above leaves the previous excel_path
        // unchanged.
        PrefsStore.getInstance().putString("excel_path", file.getAbsolutePath());
    }
}
