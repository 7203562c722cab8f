package com.ixtero.base.iot.newBean

/**
 *
 *     desc   : 温度list对象的Bean
 */

data class TempListObject(
        val ovenTempList: ArrayList<TemperatureHistoryBean>,
        val probeTempList: ArrayList<TemperatureHistoryBean>
)
