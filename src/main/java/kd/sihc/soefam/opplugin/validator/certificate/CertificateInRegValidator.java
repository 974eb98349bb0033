/*
 * Checks the entry rows of a certificate stock-in registration. A row with a storage date must not
 * be later than the end of today and must also have its validity end date filled. All errors are
 * attached to the first data entity.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 证照入库登记校验器类
 */
public class CertificateInRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateInRegValidator.class);

    @Override
    public void validate() {
        super.validate();

        Calendar calendar = Calendar.getInstance();
        // The cutoff is today 23:59:59, so any storage time during today is accepted and tomorrow
        // 00:00 is not.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertificateInRegValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity[] dataEntity = getDataEntities();
        DynamicObject dataObject = dataEntity[0].getDataEntity();
        DynamicObjectCollection entryDycColl = dataObject.getDynamicObjectCollection("entryentity");
        for (int i = 0; i < entryDycColl.size(); i++) {

            Date storageDate = entryDycColl.get(i).getDate("storagedate");
            // A row without a storage date skips both checks, including the required validity end
            // date.
            if (storageDate != null) {
                if (storageDate.compareTo(calendar.getTime()) > 0) {
                    addFatalErrorMessage(dataEntity[0], ResManager.loadKDString("请选择范围内的“入库日期”。",
                            "CertificateInRegValidator_0", "sihc-soefam-opplugin", new Object[0]));
                }
                // The validity date is required only for rows whose storage date is filled.
                Date perValDate = entryDycColl.get(i).getDate("pervaldate");
                if (perValDate == null) {
                    // The row number is i + 1, so the first entry row is reported as row 1.
                    addFatalErrorMessage(dataEntity[0], ResManager.loadKDString("请填写“单据体”第%s行：“有效期至”。",
                            "CertificateInRegValidator_1", "sihc-soefam-opplugin", new Object[]{i + 1}));
                }
            }

        }
    }
}
