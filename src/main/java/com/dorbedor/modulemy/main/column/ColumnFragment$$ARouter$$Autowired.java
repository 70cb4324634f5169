/*
 * Reads the string stored under "type" in the fragment's arguments bundle and assigns it to the
 * fragment's package-visible type field.
 */
package com.dorbedor.modulemy.main.column;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ColumnFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ColumnFragment substitute = (ColumnFragment)target;
        // getArguments() must be non-null, as it is when the fragment is built through
        // newInstance. Otherwise this line throws.
        substitute.type = substitute.getArguments().getString("type");
    }
}
