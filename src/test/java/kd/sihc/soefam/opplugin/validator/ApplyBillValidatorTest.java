/*
 * Runs the non-exit application validators as the host does, through the runner, over bills
 * stored in the in-memory data service.
 */
package kd.sihc.soefam.opplugin.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import kd.bos.entity.validate.ValidatorRunner;

import org.junit.jupiter.api.Test;

/**
 * 不出国（境）申请校验器测试
 */
class ApplyBillValidatorTest {

    private static final String MOB_VALIDATOR = "kd.sihc.soefam.opplugin.validator.common.MobBillCommonValidator";

    private static final String APPLY_VALIDATOR = "kd.sihc.soefam.opplugin.validator.notgacapply.NotGACApplySaveAndSubmitValidator";

    /**
     * A bill meant to pass every check: lend and return dates fall on the same day, one visa row
     * is checked, and the one required material row has an attachment. Tests append fields after
     * it, and the later key replaces the earlier one, as the expected messages show.
     */
    private static final String CLEAN_BILL = "id:1, auditstatus:'A', applyformtype:'1', person:{id:7, name:'张三'}, planlenddate:'2026-03-01',"
            + " planreturndate:'2026-03-01', idno:'11010519491231002X', businesstype:'1', visaprocessentity:[{ischecked:false}, {ischecked:true}],"
            + " famaterialentity:[{famaterialtpl:{ismustupload:'1'}, famaterialatt:[{id:1}]}, {famaterialtpl:{ismustupload:'0'}}]";

    /**
     * %s is the audit status of stored bill 2, which has the same person 7 and type '1' as
     * CLEAN_BILL. Bill 3 has type '2', so it never matches the same-applicant query.
     */
    private static final String STORE = "store:{soefam_notgacapply:[{id:2, billno:'B002', auditstatus:'%s', applyformtype:'1', person:{id:7}},"
            + " {id:3, billno:'B003', auditstatus:'A', applyformtype:'2', person:{id:7}}]}";

    @Test
    void mobileEditRunsOnlyOnSavedBill() throws Exception {
        // The first %s is the option and the second is the stored status of bill 5. The bill
        // passed in always says A, so the message for a stored B shows that the check reads the
        // stored status, and only when modeltypeforwf is mobile.
        String input = "{operationName:'提交', %s, store:{soefam_notgacapply:[{id:5, auditstatus:'%s'}]}, dataEntities:[{id:5, auditstatus:'A'}]}";
        assertEquals(Collections.emptyList(), ValidatorRunner.run(MOB_VALIDATOR, String.format(input, "option:{modeltypeforwf:'mobile'}", "A")));
        assertEquals(Arrays.asList("[0] Error: 只有暂存的单据才能执行“提交”操作。"),
                ValidatorRunner.run(MOB_VALIDATOR, String.format(input, "option:{modeltypeforwf:'mobile'}", "B")));
        assertEquals(Collections.emptyList(), ValidatorRunner.run(MOB_VALIDATOR, String.format(input, "option:{modeltypeforwf:'list'}", "B")));
        assertEquals(Collections.emptyList(), ValidatorRunner.run(MOB_VALIDATOR, String.format(input, "option:{}", "B")));
    }

    @Test
    void cleanApplicationPasses() throws Exception {
        assertEquals(Collections.emptyList(), ValidatorRunner.run(APPLY_VALIDATOR,
                "{entityKey:'soefam_notgacapply', option:{}, " + String.format(STORE, "C") + ", dataEntities:[{" + CLEAN_BILL + "}]}"));
    }

    @Test
    void inProgressBillOfSamePersonAndTypeIsRefused() throws Exception {
        // Both status B and status A count as in progress. The message names the person for
        // soefam_notgacapply and says 您 for soefam_notgacapplyself.
        assertEquals(Arrays.asList("[0] FatalError: 张三当前已有进行中的不出国（境）申请单“B002”，不能再次发起申请。"), ValidatorRunner.run(APPLY_VALIDATOR,
                "{entityKey:'soefam_notgacapply', option:{}, " + String.format(STORE, "B") + ", dataEntities:[{" + CLEAN_BILL + "}]}"));
        assertEquals(Arrays.asList("[0] FatalError: 您当前已有进行中的不出国（境）申请单“B002”，不能再次发起申请。"), ValidatorRunner.run(APPLY_VALIDATOR,
                "{entityKey:'soefam_notgacapplyself', option:{}, " + String.format(STORE, "A") + ", dataEntities:[{" + CLEAN_BILL + "}]}"));
    }

    @Test
    void lendDateAfterReturnDateIsRefused() throws Exception {
        // Both dates show as yyyy-MM-dd, and the 09:00 lend date on the next day is refused, while
        // equal dates pass in CLEAN_BILL. In mobile mode the lend date is left out of the message.
        String input = "{option:{%s}, dataEntities:[{" + CLEAN_BILL + ", planlenddate:'2026-03-02 09:00:00'}]}";
        assertEquals(Arrays.asList("[0] FatalError: 计划借出日期（2026-03-02）应早于计划归还日期（2026-03-01）。"),
                ValidatorRunner.run(APPLY_VALIDATOR, String.format(input, "")));
        assertEquals(Arrays.asList("[0] FatalError: 计划借出日期应早于计划归还日期（2026-03-01）。"),
                ValidatorRunner.run(APPLY_VALIDATOR, String.format(input, "modeltypeforwf:'mobile'")));
    }

    @Test
    void billContentErrorsAreReported() throws Exception {
        String missing = "{famaterialtpl:{name:'%s', ismustupload:'1'}}";
        // Four bills with one fault each give messages at indexes 0 to 3. One missing material
        // gives the message without names, and two give their names joined by 、.
        assertEquals(Arrays.asList("[0] Error: 请按要求上传材料。", "[1] Error: 请按要求上传材料“护照、照片”。",
                "[2] FatalError: 证件号码格式有误，请重新填写。", "[3] FatalError: 请至少选择一个证照办理事项。"), ValidatorRunner.run(APPLY_VALIDATOR,
                "{option:{}, dataEntities:[{" + CLEAN_BILL + ", famaterialentity:[" + String.format(missing, "护照") + "]}, {" + CLEAN_BILL
                        + ", famaterialentity:[" + String.format(missing, "护照") + ", " + String.format(missing, "照片") + "]}, {" + CLEAN_BILL
                        + ", idno:'110105194912310021'}, {" + CLEAN_BILL + ", visaprocessentity:[{ischecked:false}]}]}"));
    }
}
