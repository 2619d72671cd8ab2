/*
 * Combines fetch triggering and value reading into one contract for implementations.
 */
package kz.albevo.fetcher

interface FetcherContract : RemoteConfigSettings, Fetcher
