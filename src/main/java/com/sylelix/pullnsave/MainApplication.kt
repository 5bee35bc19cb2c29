package com.sylelix.pullnsave

import android.app.Application
import android.content.Context
import repository.FitmentModelLineParser
import repository.ListStore
import repository.PartTypeLineParser
import repository.VehicleLineParser

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        application = this
        // The make/model/year lists and the part types, read once at start. Each list is emptied
        // first, so a second start in the same process (as under Robolectric) does not double it.
        load("vehicle_models.txt", ListStore.vehicleList, VehicleLineParser.parser)
        load("fitment_models.txt", ListStore.fitmentModelList, FitmentModelLineParser.parser)
        load("part_types.txt", ListStore.partTypeList, PartTypeLineParser.parser)
    }

    private fun load(asset: String, list: MutableList<*>, parser: (String) -> Unit) {
        list.clear()
        assets.open(asset).bufferedReader().useLines { lines -> lines.forEach(parser) }
    }

    companion object {
        lateinit var appContext: Context
            private set

        lateinit var application: MainApplication
            private set

        /** Loads a vehicle's list thumbnail into an image view. */
        val vehicleImageDownloader = VehicleImageDownloader()
    }
}
