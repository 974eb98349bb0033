/*
 * Queries the stored non-exit application bills (entity soefam_notgacapply): an in-progress bill
 * of the same applicant and apply form type, and a bill by its id.
 */
package kd.sihc.soefam.business.queryservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 不出国（境）申请查询服务类
 */
public class FaApplyQueryService {

    private final HRBaseServiceHelper faApplyHelper = new HRBaseServiceHelper("soefam_notgacapply");

    /**
     * 查询同一申请人、同一申请类型且进行中（暂存 A、已提交 B）的其他申请单，没有时返回 null
     */
    public DynamicObject isExistSameApplicant(long personId, String applyFormType, long billId) {
        QFilter filter = new QFilter("person.id", "=", personId)
                .and(new QFilter("applyformtype", "=", applyFormType))
                .and(new QFilter("id", "!=", billId))
                .and(new QFilter("auditstatus", "in", new String[]{"A", "B"}));
        return faApplyHelper.queryOne("id,billno,auditstatus", filter.toArray());
    }

    /**
     * 按单据ID查询申请单，没有时返回 null
     */
    public DynamicObject getFaBillById(long billId) {
        return faApplyHelper.queryOne("id,billno,auditstatus", new QFilter("id", "=", billId).toArray());
    }
}
