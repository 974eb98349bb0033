/*
 * Stand-in of another application's identity service. For type "CN01" (mainland resident identity
 * card) a number is valid when it has 17 digits then a digit or X, a real birth date in characters
 * 7 to 14 (yyyyMMdd) and the right check character by ISO 7064 MOD 11-2. Other types are not
 * checked and give null.
 */
package kd.sihc.soebs.business.cadre.file;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * 证件号码校验服务（身份服务替身）
 */
public class HspmIdentityServiceImpl {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CHARS = "10X98765432";

    private static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withResolverStyle(ResolverStyle.STRICT);

    public Boolean validIdentityCardNo(Long personId, String type, String number) {
        if (!"CN01".equals(type)) {
            return null;
        }
        if (number == null || !number.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            LocalDate.parse(number.substring(6, 14), BIRTH_DATE);
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == number.charAt(17);
    }
}
