package com.brilabex.driving.api
