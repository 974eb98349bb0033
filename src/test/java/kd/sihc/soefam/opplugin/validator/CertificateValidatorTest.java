/*
 * Runs the certificate registration validators as the host does, through the runner, on bills
 * with dates computed from today.
 */
package kd.sihc.soefam.opplugin.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import kd.bos.entity.validate.ValidatorRunner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * 证照登记校验器测试
 */
class CertificateValidatorTest {

    private static final String PACKAGE = "kd.sihc.soefam.opplugin.validator.certificate.";

    /**
     * LocalDate.toString gives yyyy-MM-dd, which the runner turns into a Date at local midnight.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private static final String TODAY = LocalDate.now().toString();

    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /**
     * The four validators apply one rule to different date fields. Each CSV row names the
     * validator, its row field and the label in the message.
     */
    @ParameterizedTest
    @CsvSource({"CertLentOutRegValidator, lenddate, 借出日期", "CertReturnRegValidator, returndate, 归还日期",
            "CertificateInRegValidator, storagedate, 入库日期", "CertificateOutRegValidator, outdate, 出库日期"})
    void rowDateAfterTodayIsRefused(String validator, String field, String label) throws Exception {
        // %1$s puts the field name into both dated rows. Today at 23:59:59 passes, so the date is
        // compared by day. The empty third row passes, so a missing date is not checked here.
        String rows = "{%1$s:'" + YESTERDAY + "', pervaldate:'2099-01-01'}, {%1$s:'" + TODAY + " 23:59:59', pervaldate:'2099-01-01'}, {}";
        assertEquals(Collections.emptyList(), ValidatorRunner.run(PACKAGE + validator,
                String.format("{dataEntities:[{entryentity:[" + rows + "]}]}", field)));
        // Adding a row dated tomorrow gives one message for bill 0, with no row number.
        assertEquals(Arrays.asList("[0] FatalError: 请选择范围内的“" + label + "”。"), ValidatorRunner.run(PACKAGE + validator,
                String.format("{dataEntities:[{entryentity:[" + rows + ", {%s:'" + TOMORROW + "', pervaldate:'2099-01-01'}]}]}", field)));
    }

    @Test
    void stockInRowWithStorageDateNeedsValidityDate() throws Exception {
        // The row number is 1-based: the third row has a storage date but no validity date. The
        // empty second row needs none.
        assertEquals(Arrays.asList("[0] FatalError: 请填写“单据体”第3行：“有效期至”。"), ValidatorRunner.run(PACKAGE + "CertificateInRegValidator",
                "{dataEntities:[{entryentity:[{storagedate:'" + TODAY + "', pervaldate:'2099-01-01'}, {}, {storagedate:'" + TODAY + "'}]}]}"));
    }

    @Test
    void validityDateBeforeTodayIsRefused() throws Exception {
        String validator = PACKAGE + "CertificateSerValidator";
        // Today and a missing date both pass; only a day before today is refused.
        assertEquals(Collections.emptyList(), ValidatorRunner.run(validator, "{dataEntities:[{pervaldate:'" + TODAY + "'}]}"));
        assertEquals(Collections.emptyList(), ValidatorRunner.run(validator, "{dataEntities:[{}]}"));
        assertEquals(Arrays.asList("[0] FatalError: 请选择范围内的“有效期至”。"),
                ValidatorRunner.run(validator, "{dataEntities:[{pervaldate:'" + YESTERDAY + "'}]}"));
    }

    @Test
    void replacementNeedsDatesInRangeAndCertificatesInStock() throws Exception {
        String validator = PACKAGE + "CertificateRepRegValidator";
        // Certificates 1 and 2 have stock status B, which the replacement check accepts.
        // Certificates 3, 4 and 5 have A, C and D.
        String store = "store:{soefam_certificate:[{id:1, stockstatus:'B'}, {id:2, stockstatus:'B'}, {id:3, stockstatus:'A'},"
                + " {id:4, stockstatus:'C'}, {id:5, stockstatus:'D'}]}";
        assertEquals(Collections.emptyList(), ValidatorRunner.run(validator, "{" + store + ", dataEntities:[{entryentity:["
                + "{certificateentity:{id:1}, replacedate:'" + TODAY + "', pervaldate:'2099-01-01'}, {certificateentity:{id:2}}]}]}"));
        // Messages follow row order: the date message of row 1 comes before the validity message
        // of row 2. A row without replacedate needs no validity date, as the first run shows.
        assertEquals(Arrays.asList("[0] FatalError: 请选择范围内的“更换日期”。", "[0] FatalError: 请填写“单据体”第2行：“有效期至”。"),
                ValidatorRunner.run(validator, "{" + store + ", dataEntities:[{entryentity:[{certificateentity:{id:1},"
                        + " replacedate:'" + TOMORROW + "', pervaldate:'2099-01-01'}, {certificateentity:{id:2}, replacedate:'" + TODAY + "'}]}]}"));
        // No row has a replace date, so only the stock checks fire. Statuses A and D give the
        // status message, C gives the message that the certificate no longer exists, and all
        // messages go to bill 0.
        assertEquals(Arrays.asList("[0] FatalError: 证照状态必须是“已入库”才能进行更换登记。", "[0] FatalError: 待更换证照已不存在，可能已被其他人处理。",
                "[0] FatalError: 证照状态必须是“已入库”才能进行更换登记。"), ValidatorRunner.run(validator, "{" + store
                + ", dataEntities:[{entryentity:[{certificateentity:{id:1}}, {certificateentity:{id:3}}, {certificateentity:{id:4}}, {certificateentity:{id:5}}]}]}"));
    }
}
