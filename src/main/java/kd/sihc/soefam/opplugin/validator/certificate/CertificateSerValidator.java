/*
 * Rejects a document whose header validity end date is earlier than the start of today. validate
 * reads that date from the first data entity and adds one fatal error when it is too early.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 证照“有效期至”校验器类
 */
public class CertificateSerValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateSerValidator.class);

    @Override
    public void validate() {
        super.validate();

        Calendar calendar = Calendar.getInstance();
        // The cutoff is today 00:00:00.000. Milliseconds are cleared too, so a date exactly at
        // midnight compares equal.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        LOG.info("CertificateSerValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity[] dataEntities = getDataEntities();
        DynamicObject dataObject = dataEntities[0].getDataEntity();

        Date perValDate = dataObject.getDate("pervaldate");
        if (perValDate == null) {
            // An empty validity date is accepted without any error.
            return;
        }
        // A validity date of yesterday is earlier than today 00:00 and is rejected. Today itself
        // compares equal or greater and passes.
        if (perValDate.compareTo(calendar.getTime()) < 0) {
            addFatalErrorMessage(dataEntities[0], ResManager.loadKDString("请选择范围内的“有效期至”。",
                    "CertificateSerValidator_0", "sihc-soefam-opplugin", new Object[0]));
        }
    }
}
