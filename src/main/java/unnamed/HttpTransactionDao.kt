/*
 * Room-style access to stored HttpTransaction records. Summaries, search results and single
 * transactions come back as observable LiveData, while loading the full list and deleting all
 * records are suspend calls.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

interface HttpTransactionDao {

    fun getTransactionSummaries(): LiveData<List<HttpTransactionSummary>>

    fun searchTransactionSummaries(query: String, filter: String): LiveData<List<HttpTransactionSummary>>

    fun getTransaction(id: Long): LiveData<HttpTransaction>

    suspend fun getAllTransactions(): List<HttpTransaction>

    suspend fun deleteAll()
}
