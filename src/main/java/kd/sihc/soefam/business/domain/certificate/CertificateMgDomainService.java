/*
 * Reads the stored certificates (entity soefam_certificate: id, certinfo, stockstatus) for the
 * certificate registration validators.
 */
package kd.sihc.soefam.business.domain.certificate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 证照管理领域服务类
 */
public class CertificateMgDomainService {

    private final HRBaseServiceHelper certificateHelper = new HRBaseServiceHelper("soefam_certificate");

    public static CertificateMgDomainService init() {
        return new CertificateMgDomainService();
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return certificateHelper.query(selectProperties, filters);
    }
}
