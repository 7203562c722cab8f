package com.ixtero.objectboxwrapper;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A record stored by {@link com.ixtero.dao.ConcreateDao}, looked up by its state.
 */
@Entity
public class ExpressBean {
    @Id
    public long id;
    public String state;
}
