package entries;

/**
 * One girth value shown on a history row: the part's name and its value in hundredths.
 */
public class GirthTagValue {
    public String name;
    public int value;
}
