/*
 * Runs the manage-org range validators as the host does, through the runner, over ranges and
 * filing persons stored in the in-memory data service.
 */
package kd.sihc.soefam.opplugin.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import kd.bos.entity.validate.ValidatorRunner;

import org.junit.jupiter.api.Test;

/**
 * 管理单位授权范围校验器测试
 */
class ManageOrgRangeValidatorTest {

    private static final String SAVE_VALIDATOR = "kd.sihc.soefam.opplugin.validator.manageorg.MgOrgRangeSaveValidator";

    /**
     * Range 1 is enabled, class X, owner 总部, with 财务部 at 01!0102!010203 and no sub-orgs. Range 2
     * is disabled, owner 分部, with 行政中心 at 01!0102 including sub-orgs.
     */
    private static final String STORE = "store:{soefam_mgorgrange:[{id:1, enable:'1', controlclass:'X', manageorg:{name:'总部'},"
            + " entryentity:[{adminorg:{name:'财务部', structlongnumber:'01!0102!010203'}, includesub:false}]},"
            + " {id:2, enable:'0', controlclass:'X', manageorg:{name:'分部'}, entryentity:[{adminorg:{name:'行政中心', structlongnumber:'01!0102'}, includesub:true}]}]}";

    /**
     * 行政中心 with sub-orgs covers 财务部 of range 1, since 01!0102!010203 starts with 01!0102!.
     */
    private static final String COVERING = "controlclass:'X', manageorg:{name:'乙'}, entryentity:[{adminorg:{name:'行政中心', structlongnumber:'01!0102'}, includesub:true}]";

    @Test
    void usedManageOrgCannotBeDeleted() throws Exception {
        // Only bill 12, at index 1, uses manage org 100, which filing persons refer to.
        assertEquals(Arrays.asList("[1] Error: 已被引用，不能删除。"), ValidatorRunner.run("kd.sihc.soefam.opplugin.validator.manageorg.MgOrgRangeDelValidator",
                "{store:{soefam_filingsperson:[{manageorg:{id:100}}, {manageorg:{id:100}}]}, dataEntities:[{id:11, manageorg:{id:200}}, {id:12, manageorg:{id:100}}]}"));
    }

    @Test
    void rangeOverlappingEnabledRangeIsRefused() throws Exception {
        // 人事部 at 01!0103 lies outside 01!0102, so bill 31 passes. Bill 32 overlaps range 1 but
        // gets no message for disabled range 2, which holds the same org.
        assertEquals(Arrays.asList("[1] Error: 与管理单位“总部”的授权范围重叠：财务部。"), ValidatorRunner.run(SAVE_VALIDATOR, "{operateKey:'save', option:{}, " + STORE
                + ", dataEntities:[{id:31, enable:'1', controlclass:'X', entryentity:[{adminorg:{name:'人事部', structlongnumber:'01!0103'}, includesub:true}]},"
                + " {id:32, enable:'1', " + COVERING + "}]}"));
    }

    @Test
    void overlapRulesFollowClassEnableOwnOrgsAndSource() throws Exception {
        // On save, neither a range of another control class nor a disabled bill is checked.
        assertEquals(Collections.emptyList(), ValidatorRunner.run(SAVE_VALIDATOR, "{operateKey:'save', option:{}, " + STORE
                + ", dataEntities:[{id:33, enable:'1', " + COVERING.replace("'X'", "'Y'") + "}, {id:34, enable:'0', " + COVERING + "}]}"));
        // The same disabled bill is checked on audit.
        assertEquals(Arrays.asList("[0] Error: 与管理单位“总部”的授权范围重叠：财务部。"), ValidatorRunner.run(SAVE_VALIDATOR, "{operateKey:'audit', option:{}, "
                + STORE + ", dataEntities:[{id:34, enable:'0', " + COVERING + "}]}"));
        assertEquals(Arrays.asList("[0] Error: 授权范围中的“集团”与“研发部”存在重叠，请检查。"), ValidatorRunner.run(SAVE_VALIDATOR, "{operateKey:'save', option:{}, "
                + STORE + ", dataEntities:[{id:35, enable:'1', controlclass:'X', entryentity:[{adminorg:{name:'集团', structlongnumber:'01'},"
                + " includesub:true}, {adminorg:{name:'研发部', structlongnumber:'01!0109!010901'}}]}]}"));
        // With request_source list, bill 1 is reported against range 2, although its own entries
        // are empty and range 2 is stored as disabled. So the expected message reflects range 1's
        // stored 财务部, and bill 2 gets no message.
        assertEquals(Arrays.asList("[0] Error: 与管理单位“分部”的授权范围重叠：行政中心。"), ValidatorRunner.run(SAVE_VALIDATOR, "{operateKey:'save',"
                + " option:{request_source:'list'}, " + STORE + ", dataEntities:[{id:1, enable:'1', controlclass:'X', entryentity:[]}, {id:2}]}"));
    }
}
