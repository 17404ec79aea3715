/*
 * Checks PhoneValidator.isValid on examples: two valid numbers are accepted. A number with second
 * digit 2, numbers of 10 and of 12 digits, one with dashes, and null are all rejected.
 */
package lib.core.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login screens accept only an 11-digit mobile number starting 13 to 19. */
public class PhoneValidatorTest {
    @Test
    public void mobileNumbers() {
        assertTrue(PhoneValidator.isValid("13800138000"));
        assertTrue(PhoneValidator.isValid("19912345678"));
        assertFalse(PhoneValidator.isValid("12800138000"));
        assertFalse(PhoneValidator.isValid("1380013800"));
        assertFalse(PhoneValidator.isValid("138001380001"));
        assertFalse(PhoneValidator.isValid("138-0013-8000"));
        assertFalse(PhoneValidator.isValid(null));
    }
}
