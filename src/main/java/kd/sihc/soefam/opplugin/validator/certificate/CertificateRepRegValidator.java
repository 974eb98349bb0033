/*
 * Checks a certificate replacement registration in two passes. The first loop checks each entry
 * row's replace date and validity end date and gathers the id of the certificate chosen on every
 * row. The second pass fetches the stock status of all gathered certificates in one query and
 * rejects statuses A, D and C. The query needs the first loop to have finished, because the filter
 * is built from its id list. All errors go to the first data entity.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.domain.certificate.CertificateMgDomainService;

/**
 * 证照更换登记校验器类
 */
public class CertificateRepRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateRepRegValidator.class);

    /**
     * Shared by every call; created once when the class loads and used only for the stock status
     * query.
     */
    private static final CertificateMgDomainService CERTIFICATE_MG_DOMAIN_SERVICE = CertificateMgDomainService.init();


    @Override
    public void validate() {
        super.validate();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertificateRepRegValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity[] dataEntity = getDataEntities();
        DynamicObject dataObject = dataEntity[0].getDataEntity();
        DynamicObjectCollection entryDycColl = dataObject.getDynamicObjectCollection("entryentity");
        // Holds one certificate id per entry row, in row order, for the in filter.
        List<Long> list = new ArrayList<>(entryDycColl.size());

        for (int i = 0; i < entryDycColl.size(); i++) {
            // Each row is expected to have a certificate selected. Its id is added even when the
            // replace date is empty, so the status check covers every row.
            DynamicObject certDycObj = entryDycColl.get(i).getDynamicObject("certificateentity");
            list.add(certDycObj.getLong("id"));
            Date replaceDate = entryDycColl.get(i).getDate("replacedate");
            // The validity end date is required only for rows whose replace date is filled; a
            // replace date later than today 23:59:59 is rejected.
            if (replaceDate != null) {
                if (replaceDate.compareTo(calendar.getTime()) > 0) {
                    addFatalErrorMessage(dataEntity[0], ResManager.loadKDString("请选择范围内的“更换日期”。",
                            "CertificateRepRegValidator_0", "sihc-soefam-opplugin", new Object[0]));
                }
                Date perValDate = entryDycColl.get(i).getDate("pervaldate");
                if (perValDate == null) {
                    // The row number is one-based, so the third row is reported as row 3.
                    addFatalErrorMessage(dataEntity[0], ResManager.loadKDString("请填写“单据体”第%s行：“有效期至”。",
                            "CertificateRepRegValidator_2", "sihc-soefam-opplugin", new Object[]{i + 1}));
                }
            }

        }
        // One query for all rows instead of one per row, reading certinfo and stockstatus for the
        // listed ids.
        QFilter idQf = new QFilter("id", "in", list);
        DynamicObject[] cert = CERTIFICATE_MG_DOMAIN_SERVICE.query("certinfo,stockstatus", idQf.toArray());
        //校验证照状态为A，D时不允许更换登记

        for (DynamicObject certificate : cert) {
            // Status A or D fails with a message saying the certificate must be stocked in; status
            // C fails with a message saying it may have been handled by someone else. Each message
            // is added once for each certificate the query returns.
            if("A".equals(certificate.getString("stockstatus"))||
                    "D".equals(certificate.getString("stockstatus"))) {
                addFatalErrorMessage(dataEntity[0], ResManager.loadKDString("证照状态必须是“已入库”才能进行更换登记。",
                        "CertificateRepRegValidator_3", "sihc-soefam-opplugin", new Object[0]));
            }
            //校验证照状态为C时提示待更换证照已不存在
            if ("C".equals(certificate.getString("stockstatus")) ) {
                addFatalErrorMessage(dataEntity[0], ResManager.loadKDString("待更换证照已不存在，可能已被其他人处理。",
                        "CertificateRepRegValidator_4", "sihc-soefam-opplugin", new Object[0]));
            }
        }

    }
}
