package DranoDor;

/**
 * The trap monitor sends each trap as this many lines, in the order severity, date, time, source,
 * text, type, enterprise, number.
 */
public interface EnumTrapParameters {
    /**
     * One line is read for each listed field, so this must equal the count above.
     */
    int TRAP_PARAMETERS = 8;
}
