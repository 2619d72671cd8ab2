/*
 * Holds three integer job ids, one each for subscribe, refresh and check jobs.
 */
package kz.albevo.pushsubscriber.data.model

data class JobIdConfig(val subscribeJobId: Int, val refreshJobId: Int, val checkJobId: Int)
