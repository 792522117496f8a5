/*
 * Wraps an Integer32 value and converts it into a one-component DranoDorOID, rethrowing any
 * failure from that conversion without declaring it.
 */
package DranoDor;

import com.normevan.snmp.Integer32;

public class DranoDorInt extends Integer32 {

    DranoDorInt(int value) {
        super(value);
        return;
    }

    DranoDorOID toOID() {
        try {
            int value = getValue();
            int[] array = new int[1];
            array[0] = value;
            DranoDorOID result = new DranoDorOID(array);
            return result;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only tells the compiler that the
            // method ends.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
