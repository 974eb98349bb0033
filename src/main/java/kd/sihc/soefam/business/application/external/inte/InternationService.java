/*
 * Gives the date pattern that messages format dates with.
 */
package kd.sihc.soefam.business.application.external.inte;

/**
 * 国际化服务类
 */
public class InternationService {

    public static String getDateFormat() {
        return "yyyy-MM-dd";
    }
}
