/*
 * Fixes the DataSource element type to FitmentPartViewModel, adding no members.
 */
package api

import datasource.DataSource
import app.fitment.FitmentPartViewModel

interface ResponseCallback : DataSource<FitmentPartViewModel> {
}
